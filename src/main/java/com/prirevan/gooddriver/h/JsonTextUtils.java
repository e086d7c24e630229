package com.prirevan.gooddriver.h;

import com.prirevan.gooddriver.tool.JsonHelper;

/**
 * Beans as JSON text.
 */
public class JsonTextUtils {

    public static String toJson(Object bean) {
        return JsonHelper.toJson(bean);
    }
}
