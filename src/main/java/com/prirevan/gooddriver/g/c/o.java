package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.Goods;

/**
 * A product recommended with a repair article: title, picture, shop, price and buyers.
 */
public class o extends Goods {

    /** A copy of the product; null for null. */
    public static o of(Goods goods) {
        if (goods == null) return null;
        if (goods instanceof o) return (o) goods;
        o copy = new o();
        copy.parseJson(goods.toJsonObject());
        return copy;
    }

    public int a() {
        return getDgtId();
    }

    public String b() {
        return getTitle();
    }

    /** The product page. */
    public String c() {
        return getUrl();
    }

    /** The shop name. */
    public String e() {
        return getDmName();
    }

    /** The shop icon. */
    public String f() {
        return getDmUrl();
    }

    public boolean g() {
        return isRecommend();
    }

    /** The product picture. */
    public String h() {
        return getImageUrl();
    }

    /** How many bought it, as text. */
    public String i() {
        return getQuantityText();
    }

    /** The price as text. */
    public String j() {
        return getPriceText();
    }
}
