package com.prirevan.gooddriver.util;

import com.prirevan.gooddriver.tool.JsonHelper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * JSON text of the beans of the older screens (see {@link JsonHelper}).
 */
public class JsonUtil {

    public static String toJson(Object bean) {
        return JsonHelper.toJson(bean);
    }

    /** The beans of a JSON array; an empty list when the text is no array. */
    public static <T> ArrayList<T> parseList(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        try {
            Collection<T> items = JsonHelper.fromJsonArray(json, ArrayList.class, cls);
            if (items != null)
                list.addAll(items);
        } catch (Exception e) {
            // no list
        }
        return list;
    }
}
