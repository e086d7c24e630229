package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.tool.JsonHelper;

/**
 * Beans read from JSON text.
 */
public class GsonUtils {

    /** The bean read from the text, or null when the text is null or not valid JSON. */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null) return null;
        try {
            return JsonHelper.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
