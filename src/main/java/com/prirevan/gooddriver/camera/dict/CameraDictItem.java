/*
 * JSON-backed dictionary camera entry. fromJson reads UC_ID and U_ID into its own two fields and
 * the DC_ and UC_ keys into the inherited CameraRecord fields. toJson writes the same nine keys
 * back.
 */
package com.prirevan.gooddriver.camera.dict;

import com.prirevan.gooddriver.camera.model.CameraRecord;
import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraDictItem extends CameraRecord {
    private int ucId = 0;
    private int uId = 0;

    public void setUcId(int ucId) {
        this.ucId = ucId;
    }

    public int getUcId() {
        return this.ucId;
    }

    public void setUId(int uId) {
        this.uId = uId;
    }

    public int getUId() {
        return this.uId;
    }

    /**
     * The current ucId and uId are passed as the fallbacks for their keys, while every inherited
     * field gets 0 as its fallback; DC_COURSE feeds direction.
     */
    @Override
    protected void fromJson(JSONObject json) {
        this.ucId = JsonModel.getInt(json, "UC_ID", this.ucId);
        this.uId = JsonModel.getInt(json, "U_ID", this.uId);
        setId(JsonModel.getInt(json, "DC_ID", 0));
        setType(JsonModel.getInt(json, "DC_TYPE", 0));
        setDirection(JsonModel.getInt(json, "DC_COURSE", 0));
        setLng(JsonModel.getDouble(json, "DC_LNG", 0.0d));
        setLat(JsonModel.getDouble(json, "DC_LAT", 0.0d));
        setModType(JsonModel.getInt(json, "UC_MOD_TYPE", 0));
        setLimitSpeed(JsonModel.getInt(json, "UC_LIMIT_SPEED", 0));
    }

    /**
     * A JSONException is printed and ends the writing, so keys after the failing put are left out
     * of the object.
     */
    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("UC_ID", this.ucId);
            json.put("U_ID", this.uId);
            json.put("DC_COURSE", getDirection());
            json.put("DC_TYPE", getType());
            json.put("DC_LNG", getLng());
            json.put("DC_LAT", getLat());
            json.put("DC_ID", getId());
            json.put("UC_MOD_TYPE", getModType());
            json.put("UC_LIMIT_SPEED", getLimitSpeed());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
