/*
 * Builds an app URI that carries an ad id and fixed source parameters, and extracts that id from a
 * product page URL.
 */
package com.prirevan.gooddriver.promo.deeplink.link;

public class SuningLinkBuilder extends LinkBuilder {

    @Override
    String buildUrl(long itemId) {
        StringBuilder linkBuilder = new StringBuilder();
        // The id is written with a trailing underscore, so id 12345 gives "adId=12345_" ahead of
        // the fixed source parameters.
        linkBuilder.append("suning://m.suning.com/index?");
        linkBuilder.append("adTypeCode=1013");
        linkBuilder.append("&adId=");
        linkBuilder.append(itemId).append("_");
        linkBuilder.append("&wap_source=wap-app");
        linkBuilder.append("&wap_medium=sijiye");
        return linkBuilder.toString();
    }

    @Override
    long parseItemId(String url) {
        return parseAdId(url);
    }

    private static long parseAdId(String url) {
        if (url == null) return -1;

        // Takes the digits between the last "/" and the last ".html", so ".../0000/12345.html"
        // yields 12345. A missing slash or one at index 0 is rejected, and if ".html" comes before
        // the last slash the substring throws and -1 is returned.
        int validStart = url.lastIndexOf("/");
        if (validStart > 0) {
            int validEnd = url.lastIndexOf(".html");
            if (validEnd >= 0) {
                try {
                    return Long.parseLong(url.substring(validStart + 1, validEnd));
                } catch (Exception e) {
                    return -1;
                }
            }
        }
        return -1;
    }
}
