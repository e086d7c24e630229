/*
 * Converts an item id into an app URI whose query is a JSON object with a single action entry, and
 * extracts the id from a detail page URL held in url. LinkBuilder.buildLink passes that same url
 * field to parseItemId, so reading this.url gives the same value as the argument.
 */
package com.prirevan.gooddriver.promo.deeplink.link;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TmallLinkBuilder extends LinkBuilder {

    private static String buildJsonParams(long itemId) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "item:id=" + itemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    String buildUrl(long itemId) {
        // For id 42 the JSON part is {"action":"item:id=42"}, appended directly after "?" without
        // URL encoding.
        return "tmall://tmallclient/?" + buildJsonParams(itemId);
    }

    @Override
    long parseItemId(String url) {
        // parses the stored link rather than the argument
        return parseTmallId(this.url);
    }

    /**
     * The id must be the first query parameter to match, and it is cut from the matched text only,
     * so any parameters after it are ignored; a digit run too long for a long throws
     * NumberFormatException and gives -1.
     */
    private static long parseTmallId(String url) {
        if (url == null) return -1;

        String regex = "http(s)?://detail\\.tmall\\.com/item\\.htm\\?id=[0-9]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            String match = matcher.group();
            try {
                return Long.parseLong(match.substring(match.indexOf("id=") + 3, match.length()));
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }
}
