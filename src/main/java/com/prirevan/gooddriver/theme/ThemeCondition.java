/*
 * Maps one theme condition to and from JSON keys prefixed DITC_. Theme builds its conditions list
 * from these objects via the DIT_CONDITIONs array. Absent ints are read with a fallback of 0.
 */
package com.prirevan.gooddriver.theme;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeCondition extends JsonModel {

    private String name; //  名称
    private String info; //  描述
    private int type; //  类型
    private int linkId;  //   关联ID
    private int sum; //  数量
    private String wxName; //  微信名称
    private String wxImg; //  微信图片

    /**
     * Takes no arguments and does nothing, so every field starts at null or 0 until fromJson runs.
     */
    public ThemeCondition() {

    }

    @Override
    protected void fromJson(JSONObject json) {
        name = getString(json, "DITC_NAME");
        info = getString(json, "DITC_INFO");
        type = getInt(json, "DITC_TYPE", 0);
        linkId = getInt(json, "DITC_LINK_ID", 0);
        sum = getInt(json, "DITC_SUM", 0);
        wxName = getString(json, "DITC_WX_NAME");
        wxImg = getString(json, "DITC_WX_IMG");
    }

    @Override
    protected void toJson(JSONObject json) {
        // A JSONException from any put stops the puts that follow it, so the keys after it are
        // left unwritten.
        try {
            json.put("DITC_NAME", name);
            json.put("DITC_INFO", info);
            json.put("DITC_TYPE", type);
            json.put("DITC_LINK_ID", linkId);
            json.put("DITC_SUM", sum);
            json.put("DITC_WX_NAME", wxName);
            json.put("DITC_WX_IMG", wxImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
