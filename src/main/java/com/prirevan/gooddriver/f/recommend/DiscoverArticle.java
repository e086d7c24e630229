/*
 * Holds one discover-page article, read from keys prefixed DH_ or built from a DiscoverHeadline so
 * that a tapped banner can be shown like an article. fromJson and toJson use the same key set, so
 * the JSON that toJson writes carries every field that fromJson reads. fromHeadline fills only the
 * id, image, title, subtitle, url and group id.
 */
package com.prirevan.gooddriver.f.recommend;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverArticle extends JsonModel {

    private int articleId;
    private String image;//图片链接
    private String title;//标题
    private String subTitle;//副标题
    private String content;//内容
    private String url;//网页地址
    private String source;//来源
    private Date publishTime;//发布时间
    private int groupId;//分组id

    public static DiscoverArticle fromHeadline(DiscoverHeadline headline) {
        if (headline == null) return null;

        DiscoverArticle article = new DiscoverArticle();
        // The banner id is negated, so banner 12 gives article id -12; content, source and
        // publishTime stay null.
        article.articleId = -headline.getBannerId();
        article.image = headline.getImageUrl();
        article.title = headline.getTitle();
        article.subTitle = headline.getSubTitle();
        article.url = headline.getLinkUrl();
        // linkExtra becomes the group id only when it parses as an int; text such as "abc" throws,
        // the exception is swallowed, and groupId stays 0.
        if (headline.getLinkExtra() != null && !headline.getLinkExtra().isEmpty()) {
            try {
                article.groupId = Integer.parseInt(headline.getLinkExtra());
            } catch (Exception ignored) {
            }
        }
        return article;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getImage() {
        return image;
    }

    public Date getPublishTime() {
        return publishTime;
    }

    public String getSource() {
        return source;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    protected void fromJson(JSONObject json_data) {
        // The current value is passed as the getInt fallback for DH_ID and DHG_ID, so a fresh
        // article keeps 0 when either key is missing.
        articleId = getInt(json_data, "DH_ID", articleId);
        image = getString(json_data, "DH_IMAGE");
        title = getString(json_data, "DH_TITLE");
        subTitle = getString(json_data, "DH_SUB_TITLE");
        content = getString(json_data, "DH_CONTENT");
        url = getString(json_data, "DH_URL");
        source = getString(json_data, "DH_SRC");
        publishTime = getTime(json_data, "DH_PUBLISH_TIME");
        groupId = getInt(json_data, "DHG_ID", groupId);
    }

    @Override
    protected void toJson(JSONObject json_data) {
        // A JSONException from any put stops the remaining keys; keys already written stay in
        // json_data, and the error is only printed.
        try {
            json_data.put("DH_ID", articleId);
            json_data.put("DH_IMAGE", image);
            json_data.put("DH_TITLE", title);
            json_data.put("DH_SUB_TITLE", subTitle);
            json_data.put("DH_CONTENT", content);
            json_data.put("DH_URL", url);
            json_data.put("DH_SRC", source);
            putTime(json_data, "DH_PUBLISH_TIME", publishTime);
            json_data.put("DHG_ID", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
