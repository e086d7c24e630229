package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.util.JsonUtil;

import com.prirevan.gooddriver.json.JsonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses JSON text into the beans of the older screens (see {@link JsonHelper}).
 * Null or unparsable text gives null.
 */
public class JsonParser {

    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.length() == 0)
            return null;
        try {
            return JsonHelper.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /** The beans of a JSON array; an empty list when the text is no array. */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> parseList(String json, Class<T> cls) {
        // beans that read their own JSON (short keys) parse themselves
        if (JsonModel.class.isAssignableFrom(cls)) {
            List<? extends JsonModel> items = JsonModel.parseList(json, cls.asSubclass(JsonModel.class));
            return items == null ? new ArrayList<T>() : new ArrayList<>((List<T>) items);
        }
        return JsonUtil.parseList(json, cls);
    }
}
