/*
 * Holds one article record read from a JSON object keyed by CRA_ names, together with a list of
 * Goods parsed from its GOODs array. fromJson fills the fields and toJson writes the same keys
 * back, so a parsed article can be serialized again; getUrlHost derives the host from the stored
 * url through HtmlImageGetter.
 */
package com.prirevan.gooddriver.capture;

import java.util.List;

import com.prirevan.gooddriver.image.HtmlImageGetter;
import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Article extends JsonModel {
    private int id;
    private String title;
    private String content;
    private String source;
    private String keyword;
    private String url;
    private List<Goods> goods;

    public int getId() {
        return id;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getUrlHost() {
        return HtmlImageGetter.getHostUrl(getUrl());
    }

    public String getSource() {
        return source;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        id = getInt(jsonObject, "CRA_ID", 0);
        title = getString(jsonObject, "CRA_TITLE");
        content = getString(jsonObject, "CRA_CONTENT");
        source = getString(jsonObject, "CRA_ARTICLE_SOURCE");
        keyword = getString(jsonObject, "CRA_KEY_WORD");
        url = getString(jsonObject, "CRA_ARTICLE_URL");

        // getJSONArray throws JSONException when GOODs is missing or not an array; the catch only
        // prints the trace, so goods keeps its prior value (null on a fresh object) while the
        // fields above are already set.
        try {
            goods = parseList(jsonObject.getJSONArray("GOODs"), Goods.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("CRA_ID", id);
            jsonObject.put("CRA_TITLE", title);
            jsonObject.put("CRA_CONTENT", content);
            jsonObject.put("CRA_ARTICLE_SOURCE", source);
            jsonObject.put("CRA_KEY_WORD", keyword);
            jsonObject.put("CRA_ARTICLE_URL", url);
            // goods goes through toJsonArray, which writes each Goods entry under that class's own
            // C_ keys.
            jsonObject.put("GOODs", toJsonArray(goods));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // The names below are the ones the repair-article screen uses.
}
