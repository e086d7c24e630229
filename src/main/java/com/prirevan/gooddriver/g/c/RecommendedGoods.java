package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.Goods;

/**
 * A product recommended with a repair article: title, picture, shop, price and buyers.
 */
public class RecommendedGoods extends Goods {

    /** A copy of the product; null for null. */
    public static RecommendedGoods of(Goods goods) {
        if (goods == null) return null;
        if (goods instanceof RecommendedGoods) return (RecommendedGoods) goods;
        RecommendedGoods copy = new RecommendedGoods();
        copy.parseJson(goods.toJsonObject());
        return copy;
    }

    public int getGoodsId() {
        return getDgtId();
    }

    public String getGoodsTitle() {
        return getTitle();
    }

    /** The product page. */
    public String getPageUrl() {
        return getUrl();
    }

    /** The shop name. */
    public String getShopName() {
        return getDmName();
    }

    /** The shop icon. */
    public String getShopIconUrl() {
        return getDmUrl();
    }

    public boolean isRecommended() {
        return isRecommend();
    }

    /** The product picture. */
    public String getPictureUrl() {
        return getImageUrl();
    }

    /** How many bought it, as text. */
    public String getBuyersText() {
        return getQuantityText();
    }

    /** The price as text. */
    public String getPriceLabel() {
        return getPriceText();
    }
}
