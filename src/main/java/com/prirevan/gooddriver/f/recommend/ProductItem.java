/*
 * Holds one product entry read from plain JSON keys: title, link, current price, image and
 * DM_LOGO. It writes them back under the same keys.
 */
package com.prirevan.gooddriver.f.recommend;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public class ProductItem extends JsonModel {
    // 标题
    private String title;
    // 连接
    private String url;
    // 现在的价格
    private float currentPrice;
    // 图片地址
    private String imageUrl;

    private String dmLogo;

    public float getCurrentPrice() {
        return currentPrice;
    }

    public String getDmLogo() {
        return dmLogo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        title = getString(jsonObject, "TITLE");
        url = getString(jsonObject, "URL");
        // The default is the current field value, which is 0 on a new object.
        currentPrice = getFloat(jsonObject, "CURRENT_PRICE", currentPrice);
        imageUrl = getString(jsonObject, "IMG_URL");
        dmLogo = getString(jsonObject, "DM_LOGO");

    }

    /**
     * Returns the title field, which fromJson fills from TITLE.
     */
    public String getTITLE() {
        return title;
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("TITLE",title);
            jsonObject.put("URL",url);
            jsonObject.put("CURRENT_PRICE",currentPrice);
            jsonObject.put("IMG_URL",imageUrl);
            jsonObject.put("DM_LOGO",dmLogo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
