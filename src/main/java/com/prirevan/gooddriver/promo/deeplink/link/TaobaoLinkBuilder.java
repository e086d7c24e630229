/*
 * Builds item URIs from an explicit id only; since parseItemId always returns 0, a stored URL
 * never yields an id and is instead returned as is when it contains the domain checked in
 * buildLink.
 */
package com.prirevan.gooddriver.promo.deeplink.link;

public class TaobaoLinkBuilder extends LinkBuilder {

    @Override
    public String buildLink() {
        String link = super.buildLink();
        if (link != null) {
            return link;
        }
        // Pass-through path taken by LinkResolver.resolveTaobaoLink, which never sets an id.
        if (url != null && url.contains("taobao.com")) {
            return url;
        }
        return null;
    }

    @Override
    String buildUrl(long itemId) {
        return "taobao://item.taobao.com/item.htm?id=" + itemId;
    }

    @Override
    long parseItemId(String url) {
        return 0;
    }
}
