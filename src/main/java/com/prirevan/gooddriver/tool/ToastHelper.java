package com.prirevan.gooddriver.tool;

public class ToastHelper {

    public static void show(String message) {
        MessageHelper.showToast(message);
    }
}
