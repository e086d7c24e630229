/*
 * Carries a prepay record for a user's vehicle, with its id, trade number, prepay id, a state code
 * and the raw WEIXIN_RESULT object, and converts it to and from JSON under fixed upper-case keys.
 */
package com.prirevan.gooddriver.f.firmware;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class PrepayRecord extends JsonModel {

    private int id;

    private int userId;

    private int vehicleId;

    private String outTradeNo;

    private String prepayId;

    private JSONObject weixinResult;

    /**
     * Starts at 0 and is only changed by fromJson, which passes the current value as the fallback
     * for UPR_STATE.
     */
    private int state = 0;

    public JSONObject getWeixinResult() {
        return weixinResult;
    }

    public void setId(int i) {
        this.id = i;
    }

    public int getId() {
        return this.id;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public int getState() {
        return state;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        id = getInt(jsonObject, "UPR_ID", id);
        userId = getInt(jsonObject, "U_ID", userId);
        vehicleId = getInt(jsonObject, "UV_ID", vehicleId);
        prepayId = getString(jsonObject, "UPR_PREPAY_ID");
        outTradeNo = getString(jsonObject, "UPR_OUT_TRADE_NO");
        state = getInt(jsonObject, "UPR_STATE", state);

        try {
            // getJSONObject throws when WEIXIN_RESULT is missing or is not an object; the
            // exception is caught, weixinResult keeps its previous value, and every field above
            // has already been read.
            weixinResult = jsonObject.getJSONObject("WEIXIN_RESULT");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getUV_ID() {
        return vehicleId;
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            // The id is always written, including 0.
            jsonObject.put("UPR_ID", id);
            jsonObject.put("U_ID", userId);
            jsonObject.put("UV_ID", vehicleId);

            jsonObject.put("UPR_PREPAY_ID", prepayId);
            jsonObject.put("UPR_OUT_TRADE_NO", outTradeNo);
            jsonObject.put("UPR_STATE", state);

            // The raw result is only written when it is present.
            if (weixinResult != null) {
                jsonObject.put("WEIXIN_RESULT", weixinResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
