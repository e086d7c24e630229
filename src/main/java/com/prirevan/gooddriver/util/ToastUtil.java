package com.prirevan.gooddriver.util;

import android.content.Context;

public class ToastUtil {

    public static void show(Context context, String message) {
        ToastUtils.show(context, message);
    }
}
