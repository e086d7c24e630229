package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.Article;
import com.prirevan.gooddriver.capture.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * A repair article about a trouble code, with the products recommended for it.
 */
public class n extends Article {

    /** A copy of the article; null for null. */
    public static n of(Article article) {
        if (article == null) return null;
        if (article instanceof n) return (n) article;
        n copy = new n();
        copy.parseJson(article.toJsonObject());
        return copy;
    }

    public static List<n> of(List<? extends Article> articles) {
        if (articles == null) return null;
        List<n> list = new ArrayList<>();
        for (Article article : articles) list.add(of(article));
        return list;
    }

    public int a() {
        return getId();
    }

    public String b() {
        return getTitle();
    }

    /** The article text (HTML). */
    public String c() {
        return getContent();
    }

    /** The keywords, comma separated. */
    public String d() {
        return getKeyword();
    }

    /** Where the article comes from. */
    public String e() {
        return getSource();
    }

    /** The recommended products (each an {@link o}). */
    public List<o> f() {
        List<Goods> goods = getGoods();
        if (goods == null) return null;
        List<o> list = new ArrayList<>();
        for (Goods item : goods) list.add(o.of(item));
        return list;
    }

    /** The host that relative picture addresses of the text use. */
    public String g() {
        return getUrlHost();
    }
}
