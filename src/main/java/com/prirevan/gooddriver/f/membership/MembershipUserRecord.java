/*
 * Models one entry of a user's membership history: id, user id, experience amount, type, a linked
 * id, add time and state, mapped to and from MUER_ keys. Only exp and type are exposed.
 */
package com.prirevan.gooddriver.f.membership;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

/*******************************
 * 会员记录<br/>
 *****************************/
public class MembershipUserRecord extends JsonModel {

    private int recordId;
    private int userId;
    private int exp;
    private int type = 0;
    /**
     * A long, read with getLong and written as a long, unlike the int ids.
     */
    private long linkId;
    private Date addTime;
    private int state;

    public int getExp() {
        return exp;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void fromJson(JSONObject json) {
        recordId = getInt(json, "MUER_ID", recordId);
        userId = getInt(json, "U_ID", userId);
        exp = getInt(json, "MUER_EXP", exp);
        type = getInt(json, "MUER_TYPE", type);
        linkId = getLong(json, "MUER_LINK_ID", linkId);
        // addTime goes through getTime here and putTime in toJson, not the plain accessors.
        addTime = getTime(json, "MUER_ADD_TIME");
        state = getInt(json, "MUER_STATE", state);
    }

    @Override
    protected void toJson(JSONObject json) {
        // A JSONException skips the remaining puts and is only printed.
        try {
            json.put("MUER_ID", recordId);
            json.put("U_ID", userId);
            json.put("MUER_EXP", exp);
            json.put("MUER_TYPE", type);
            json.put("MUER_LINK_ID", linkId);
            putTime(json, "MUER_ADD_TIME", addTime);
            json.put("MUER_STATE", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
