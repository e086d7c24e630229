package com.prirevan.gooddriver.tool;

public class ToastUtil {

    public static void show(String message) {
        MessageHelper.showToast(message);
    }

    public static void showToast(String message) {
        MessageHelper.showToast(message);
    }

    public static void showTrialAccountMessage() {
        MessageHelper.showTrialAccountMessage();
    }
}
