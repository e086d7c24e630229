package com.prirevan.gooddriver.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Loaded data kept in memory between screens, by key, until it is cleared.
 */
public class DataCache {

    private static final Map<String, Object> CACHE = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }

    public static synchronized Object get(String key) {
        return CACHE.get(key);
    }

    public static synchronized void clear(Context context) {
        CACHE.clear();
    }
}
