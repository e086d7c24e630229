package com.prirevan.gooddriver.h;

import com.prirevan.gooddriver.tool.JsonHelper;

/**
 * Beans as JSON text.
 */
public class i {

    public static String a(Object bean) {
        return JsonHelper.toJson(bean);
    }
}
