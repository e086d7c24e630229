/*
 * Holds a result code and a percent for a user, read from and written to JSON.
 */
package com.prirevan.gooddriver.area.schedule;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析结果
 */
public class PercentResult extends JsonModel
{
    private int userId;

    /**
     * Defaults are result 1, which counts as valid, and percent 80; fromJson keeps them when keys
     * are missing, since the current values are its fallbacks.
     */
    private int result = 1;

    private float percent = 80.0f;

    public float getPercent() {
        return percent;
    }

    /**
     * Only -1 and 0 mean no valid result; any other code, the default 1 included, is valid.
     */
    public boolean hasValidResult() {
        return (result != -1 && result != 0);
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        userId = JsonModel.getInt(jsonObject, "U_ID", userId);
        percent = JsonModel.getFloat(jsonObject, "UAP_PERCENT", percent);
        result = JsonModel.getInt(jsonObject, "UAP_RESULT", result);
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try
        {
            jsonObject.put("U_ID", userId);
            jsonObject.put("UAP_PERCENT", percent);
            jsonObject.put("UAP_RESULT", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
