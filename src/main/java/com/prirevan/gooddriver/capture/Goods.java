/*
 * Holds one product offer parsed from JSON keys such as C_TITLE and CURRENT_PRICE. Its display
 * helpers turn the raw price, sales count and image address into text for the screen. fromJson and
 * toJson use the same keys, and the recommend flag is a boolean here but 1 or 0 in JSON.
 */
package com.prirevan.gooddriver.capture;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.session.DisplayFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class Goods extends JsonModel {
    private String title;
    private String imageUrl;
    private String url;
    private float price;
    private int quantity;
    private String dmName;
    private String dmUrl;
    private int dgtId;
    private boolean recommend;

    public int getDgtId() {
        return dgtId;
    }

    public String getImageUrl() {
        if (imageUrl == null) {
            return null;
        }
        // A protocol-relative value that starts with two slashes gets the http: scheme put in
        // front so it can be loaded directly; other values, including full addresses, pass
        // through.
        if(imageUrl.startsWith("//")) {
            return "http:" + imageUrl;
        }
        return imageUrl;
    }

    public String getPriceText() {
        return "￥" + DisplayFormatter.formatSignificant(getPrice());
    }

    public String getQuantityText() {
        // Integer division truncates, so the count is rounded down to whole units: 250000 gives 25
        // in the 万 step, 300000000 gives 3 in the 亿 step, and 9999 is shown as is; zero and
        // negative counts both read 0.
        if (quantity <= 0) {
            return "0人购买";
        } else {
            int value = quantity / 100000000;
            if (value > 0) {
                return value + "亿+人购买";
            }
            value = quantity / 10000;
            if (value > 0) {
                return value + "万+人购买";
            }
            return quantity + "人购买";
        }
    }

    public float getPrice() {
        return price;
    }

    public String getDmUrl() {
        return dmUrl;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        title = getString(jsonObject, "C_TITLE");
        imageUrl = getString(jsonObject, "C_IMG");
        url = getString(jsonObject, "C_URL");
        price = getFloat(jsonObject, "CURRENT_PRICE", 0);
        quantity = getInt(jsonObject, "QUANTITY", 0);
        dmName = getString(jsonObject, "DM_NAME");
        dmUrl = getString(jsonObject, "DM_URL");
        dgtId = getInt(jsonObject, "DGT_ID", 0);
        // Only the value 1 counts as recommended; 0, 2 or any other number gives false, and toJson
        // writes 1 or 0 back.
        recommend = getInt(jsonObject, "C_RECOMMEND", 0) == 1;
    }

    public String getDmName() {
        return dmName;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRecommend() {
        return recommend;
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("C_TITLE", title);
            jsonObject.put("C_IMG", imageUrl);
            jsonObject.put("C_URL", url);
            jsonObject.put("CURRENT_PRICE", price);
            jsonObject.put("QUANTITY", quantity);
            jsonObject.put("DM_NAME", dmName);
            jsonObject.put("DM_URL", dmUrl);
            jsonObject.put("DGT_ID", dgtId);
            jsonObject.put("C_RECOMMEND", recommend ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // The names below are the ones the repair-article screen uses.
}
