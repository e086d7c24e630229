/*
 * Holds a question category: id, title, parent id, image and the questions parsed from its
 * QUESTIONs array. The enabled state lives in inherited flag bit 0x0001 through setFlags and
 * containFlags. It is not written by toJson.
 */
package com.prirevan.gooddriver.question;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionClass extends JsonModel {

    private int id; // QC_ID
    private String title; // QC_TITLE
    private int parentId; // QC_PARENT_ID
    private String img; // QC_IMG
    private List<Question> questions;

    public int getId() {
        return id;
    }

    public void setEnabled(boolean enabled) {
        // Sets or clears only bit 0x0001, leaving any other flag bits untouched.
        setFlags(enabled, 0x0001);
    }

    public String getImg() {
        return img;
    }

    public int getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public boolean isEnabled() {
        return containFlags(0x0001);
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        id = getInt(jsonObject, "QC_ID", id);
        title = getString(jsonObject, "QC_TITLE");
        parentId = getInt(jsonObject, "QC_PARENT_ID", parentId);
        img = getString(jsonObject, "QC_IMG");
        try {
            // getJSONArray throws when QUESTIONs is missing or is not an array. That is caught, so
            // questions keeps its previous value while the fields above are already filled.
            questions = JsonModel.parseList(jsonObject.getJSONArray("QUESTIONs"), Question.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("QC_ID", id);
            jsonObject.put("QC_TITLE", title);
            jsonObject.put("QC_PARENT_ID", parentId);
            jsonObject.put("QC_IMG", img);
            // A null list leaves QUESTIONs out, so a later parse of this JSON goes through the
            // caught exception above.
            if (questions != null) {
                jsonObject.put("QUESTIONs", toJsonArray(questions));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
