/*
 * Holds one attachment of a discover product, keyed by DGA_ID and tied to its product by DG_ID,
 * with a position, an int type and two URLs; it is read and written as an element of the list that
 * DiscoverGoods nests.
 */
package com.prirevan.gooddriver.f.recommend;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverGoodsAttachment extends JsonModel {

    private int attachmentId;
    private int goodsId;
    private int position;
    private int type;
    private String url;
    private String extraUrl;

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    @Override
    protected void fromJson(JSONObject json_data) {
        // Each int passes its current value as the getInt fallback, so a fresh object keeps 0 for
        // any absent key.
        attachmentId = getInt(json_data, "DGA_ID", attachmentId);
        goodsId = getInt(json_data, "DG_ID", goodsId);
        position = getInt(json_data, "DGA_POSITION", position);
        type = getInt(json_data, "DGA_TYPE", type);
        url = getString(json_data, "DGA_URL");
        extraUrl = getString(json_data, "DGA_URL_EXTRA");
    }

    @Override
    protected void toJson(JSONObject json_data) {
        // A JSONException stops the remaining puts and is only printed.
        try {
            json_data.put("DGA_ID", attachmentId);
            json_data.put("DG_ID", goodsId);
            json_data.put("DGA_POSITION", position);
            json_data.put("DGA_TYPE", type);
            json_data.put("DGA_URL", url);
            json_data.put("DGA_URL_EXTRA", extraUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
