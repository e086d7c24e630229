package com.prirevan.gooddriver.tool;

import android.app.Dialog;
import android.content.Context;

public class MessageUtil {

    public static void showToast(String message) {
        MessageHelper.showToast(message);
    }

    public static Dialog createConfirmDialog(Context context, CharSequence title, CharSequence message) {
        return MessageHelper.createConfirmDialog(context, title, message);
    }
}
