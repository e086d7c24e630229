package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.Article;
import com.prirevan.gooddriver.capture.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * A repair article about a trouble code, with the products recommended for it.
 */
public class RepairArticle extends Article {

    /** A copy of the article; null for null. */
    public static RepairArticle of(Article article) {
        if (article == null) return null;
        if (article instanceof RepairArticle) return (RepairArticle) article;
        RepairArticle copy = new RepairArticle();
        copy.parseJson(article.toJsonObject());
        return copy;
    }

    public static List<RepairArticle> of(List<? extends Article> articles) {
        if (articles == null) return null;
        List<RepairArticle> list = new ArrayList<>();
        for (Article article : articles) list.add(of(article));
        return list;
    }

    public int getArticleId() {
        return getId();
    }

    public String getArticleTitle() {
        return getTitle();
    }

    /** The article text (HTML). */
    public String getHtmlContent() {
        return getContent();
    }

    /** The keywords, comma separated. */
    public String getKeywords() {
        return getKeyword();
    }

    /** Where the article comes from. */
    public String getSourceName() {
        return getSource();
    }

    /** The recommended products (each an {@link RecommendedGoods}). */
    public List<RecommendedGoods> getRecommendedGoods() {
        List<Goods> goods = getGoods();
        if (goods == null) return null;
        List<RecommendedGoods> list = new ArrayList<>();
        for (Goods item : goods) list.add(RecommendedGoods.of(item));
        return list;
    }

    /** The host that relative picture addresses of the text use. */
    public String getPictureHost() {
        return getUrlHost();
    }
}
