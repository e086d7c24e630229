package com.prirevan.gooddriver.h;

import com.prirevan.gooddriver.tool.MessageHelper;

/**
 * A short text toast; a new message replaces the one on screen.
 */
public class ToastUtil {

    public static void show(String message) {
        MessageHelper.showToast(message);
    }
}
