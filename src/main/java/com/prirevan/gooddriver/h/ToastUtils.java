package com.prirevan.gooddriver.h;

import com.prirevan.gooddriver.tool.MessageHelper;

/**
 * A short text toast; a new message replaces the one on screen.
 */
public class ToastUtils {

    public static void show(String message) {
        MessageHelper.showToast(message);
    }

    /** Tells a visitor that the action needs a login. */
    public static void showNotLogin() {
        MessageHelper.showToast("请先登录");
    }
}
