package com.prirevan.gooddriver.tool;

public class JsonUtil {

    /** The object's fields as JSON text (see {@link JsonHelper#toJson(Object)}). */
    public static String toJson(Object bean) {
        return JsonHelper.toJson(bean);
    }
}
