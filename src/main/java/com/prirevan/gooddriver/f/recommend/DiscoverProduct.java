/*
 * Holds a discover product read from DCP_ keys: an id, image, title, current and original price,
 * and app and web URLs. Unlike DiscoverGoods, it has no struck-price marker or discount check, so
 * callers compare price and originPrice themselves.
 */
package com.prirevan.gooddriver.f.recommend;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverProduct extends JsonModel {

    private int productId;
    private String image;
    private String title;
    private float price;
    private float originPrice;
    private String appUrl;
    private String url;

    public String getImage() {
        return image;
    }

    public float getPrice() {
        return price;
    }

    public float getOriginPrice() {
        return originPrice;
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
        productId = getInt(json_data, "DCP_ID", productId);
        image = getString(json_data, "DCP_IMAGE");
        title = getString(json_data, "DCP_TITLE");
        // Both prices pass their current float as the getFloat fallback, so each is 0 on a fresh
        // object when its key is missing.
        price = getFloat(json_data, "DCP_PRICE", price);
        originPrice = getFloat(json_data, "DCP_PRICE_ORIGIN", originPrice);
        appUrl = getString(json_data, "DCP_URL_APP");
        url = getString(json_data, "DCP_URL");
    }

    @Override
    protected void toJson(JSONObject json_data) {
        // A JSONException ends the puts early and is only printed; keys written before it remain.
        try {
            json_data.put("DCP_ID", productId);
            json_data.put("DCP_IMAGE", image);
            json_data.put("DCP_TITLE", title);
            json_data.put("DCP_PRICE", price);
            json_data.put("DCP_PRICE_ORIGIN", originPrice);
            json_data.put("DCP_URL_APP", appUrl);
            json_data.put("DCP_URL", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
