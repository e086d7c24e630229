/*
 * Holds one membership point record and maps it to and from JSON. fromJson and toJson use the same
 * keys, so the record survives a round trip. The read side has no try block because it only calls
 * the JsonModel helpers, while the write side catches JSONException from put.
 */
package com.prirevan.gooddriver.f.membership;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MembershipPointRecord extends JsonModel {

    private int recordId;
    private int userId;
    private String name;
    private int point;
    /**
     * Defaults to 0, which fromJson passes on when reading "MUPR_TYPE".
     */
    private int type = 0;
    private long linkId;
    private Date addTime;
    private int state;

    public MembershipPointRecord() {
    }

    public Date getAddTime() {
        return addTime;
    }

    public String getName() {
        return name;
    }


    public int getPoint() {
        return point;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {

        recordId = JsonModel.getInt(jsonObject, "MUPR_ID", recordId);
        userId = JsonModel.getInt(jsonObject, "U_ID", userId);
        name = JsonModel.getString(jsonObject, "MUPR_NAME");
        point = JsonModel.getInt(jsonObject, "MUPR_POINT", point);
        type = JsonModel.getInt(jsonObject, "MUPR_TYPE", type);
        linkId = JsonModel.getLong(jsonObject, "MUPR_LINK_ID", linkId);
        addTime = JsonModel.getTime(jsonObject, "MUPR_ADD_TIME");
        state = JsonModel.getInt(jsonObject, "MUPR_STATE", state);
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        // A JSONException from any put stops the keys that follow it, and the record is only
        // partly written.
        try {

            jsonObject.put("MUPR_ID", recordId);
            jsonObject.put("U_ID", userId);
            jsonObject.put("MUPR_NAME", name);
            jsonObject.put("MUPR_POINT", point);
            jsonObject.put("MUPR_TYPE", type);
            jsonObject.put("MUPR_LINK_ID", linkId);


            JsonModel.putTime(jsonObject, "MUPR_ADD_TIME", addTime);

            jsonObject.put("MUPR_STATE", state);
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
}
