/*
 * Holds a discover headline group read from DHG_ keys, with an image, title, content, app and web
 * URLs and a related product id from DG_ID; DiscoverArticle refers to such a group through the
 * same DHG_ID key. fromJson and toJson use the same keys, so the output of toJson carries every
 * field that fromJson reads.
 */
package com.prirevan.gooddriver.f.recommend;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverHeadlineGroup extends JsonModel {

    private int groupId;
    private String image;
    private String title;
    private String content;
    private String appUrl;
    private String url;
    private int goodsId;

    public int getGoodsId() {
        return goodsId;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getAppUrl() {
        return appUrl;
    }

    @Override
    protected void fromJson(JSONObject json_data) {
        // The ints pass their current value as the getInt fallback, so a fresh group keeps 0 when
        // DHG_ID or DG_ID is missing.
        groupId = getInt(json_data, "DHG_ID", groupId);
        image = getString(json_data, "DHG_IMAGE");
        title = getString(json_data, "DHG_TITLE");
        content = getString(json_data, "DHG_CONTENT");
        appUrl = getString(json_data, "DHG_URL_APP");
        url = getString(json_data, "DHG_URL");
        goodsId = getInt(json_data, "DG_ID", goodsId);
    }

    @Override
    protected void toJson(JSONObject json_data) {
        // Any JSONException stops the remaining puts and is only printed.
        try {
            json_data.put("DHG_ID", groupId);
            json_data.put("DHG_IMAGE", image);
            json_data.put("DHG_TITLE", title);
            json_data.put("DHG_CONTENT", content);
            json_data.put("DHG_URL_APP", appUrl);
            json_data.put("DHG_URL", url);
            json_data.put("DG_ID", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
