/*
 * Turns a numeric product id into an app URI whose params query is a JSON object, and can extract
 * that id from a matching item page URL. LinkBuilder calls parseItemId only when no positive id
 * was set, then calls buildUrl with the result.
 */
package com.prirevan.gooddriver.promo.deeplink.link;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JdLinkBuilder extends LinkBuilder {

    /**
     * Stores the id as a string, not a number; a JSONException is only printed, and the keys added
     * before it are still returned.
     */
    private static String buildJsonParams(long skuId) {
        JSONObject json = new JSONObject();
        try {
            json.put("category", "jump");
            json.put("des", "productDetail");
            json.put("skuId", String.valueOf(skuId));
            json.put("sourceType", "JSHOP_SOURCE_TYPE");
            json.put("sourceValue", "JSHOP_SOURCE_VALUE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static long parseSkuId(String url) {
        if (url == null) return -1;
        String regex = "http(s)?://item\\.jd\\.com/[0-9]+\\.html";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        // find accepts the pattern anywhere in the string, but the id is then cut from the whole
        // string, starting 4 past the first "com/" and ending 5 before the end to drop ".html".
        // For a 28-character URL whose "com/" starts at index 16, characters 20 to 22 are parsed.
        // Any text after ".html" makes the slice non-numeric, which yields -1.
        if (matcher.find()) {
            int skuIdIndex = url.indexOf("com/") + 4;
            try {
                return Long.parseLong(url.substring(skuIdIndex, url.length() - 5));
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    @Override
    String buildUrl(long itemId) {
        return "openApp.jdMobile://virtual?params=" + buildJsonParams(itemId);
    }

    @Override
    long parseItemId(String url) {
        return parseSkuId(url);
    }
}
