package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;

/**
 * Lists read from JSON text.
 */
public class JsonListUtils {

    /** The beans of the JSON array text, or null when it does not parse. */
    public static <T> ArrayList<T> parseList(String json, Class<T> cls) {
        return JsonListParser.parseList(json, cls);
    }
}
