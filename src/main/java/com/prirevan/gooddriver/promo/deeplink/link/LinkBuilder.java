/*
 * Adds an item id to LinkResolver and builds a link from whichever id is available.
 */
package com.prirevan.gooddriver.promo.deeplink.link;

public abstract class LinkBuilder extends LinkResolver {
    /**
     * 0 means unset; any value of 0 or below makes buildLink fall back to parsing url.
     */
    private long itemId = 0;

    public LinkResolver setItemId(long itemId) {
        this.itemId = itemId;
        return this;
    }

    abstract long parseItemId(String url);

    abstract String buildUrl(long itemId);

    @Override
    public String buildLink() {
        // An explicit positive id wins over the URL, and a parsed result of 0 or -1 gives null.
        long itemId = this.itemId > 0 ? this.itemId : parseItemId(url);
        if (itemId > 0) {
            return buildUrl(itemId);
        }
        return null;
    }
}
