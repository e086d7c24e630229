/*
 * Holds a user's comment on a question: user id, question id, type and remark. A type of 1 is
 * reported as special. Every fromJson read passes the current value as its fallback, so parsing
 * into a filled object overwrites only the keys that are present.
 */
package com.prirevan.gooddriver.question;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionComment extends JsonModel {

    private int userId; // U_ID
    private int questionId; // Q_ID
    private int type; // QC_TYPE
    private String remark; // QC_REMARK

    public void setType(int type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isSpecial() {
        // Only type 1 counts; 0 and every other value do not.
        return type == 1;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        userId = getInt(jsonObject, "U_ID", userId);
        questionId = getInt(jsonObject, "Q_ID", questionId);
        type = getInt(jsonObject, "QC_TYPE", type);
        remark = getString(jsonObject, "QC_REMARK", remark);
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("U_ID", userId);
            jsonObject.put("Q_ID", questionId);
            jsonObject.put("QC_TYPE", type);
            // With org.json, a null remark leaves QC_REMARK out of the object.
            jsonObject.put("QC_REMARK", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
