package com.prirevan.gooddriver.tool;

import android.app.Dialog;
import android.content.Context;

import com.prirevan.gooddriver.logic.callback.Callback;

public class UiHelper {

    public static void showToast(String message) {
        MessageHelper.showToast(message);
    }

    /** A dialog that only its confirm button closes; the callback runs on confirm. */
    public static Dialog showMessageDialog(Context context, CharSequence title, CharSequence message, String confirmText,
                                           final Callback<Void> callback) {
        return MessageHelper.showNonCancelableDialog(context, title, message, confirmText,
                new com.prirevan.gooddriver.task.Callback<Void>() {
                    @Override
                    public void callback(Void result) {
                        if (callback != null)
                            callback.callback(result);
                    }
                });
    }
}
