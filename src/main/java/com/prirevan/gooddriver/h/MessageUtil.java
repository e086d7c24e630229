package com.prirevan.gooddriver.h;

import android.app.Dialog;
import android.content.Context;

import com.prirevan.gooddriver.tool.MessageHelper;

/**
 * Text toasts and two-button confirm dialogs (button 1 confirms).
 */
public class MessageUtil {

    public interface ConfirmCallback {
        void onCallback(int which);
    }

    public static void show(String message) {
        MessageHelper.showToast(message);
    }

    public static Dialog confirm(Context context, CharSequence title, CharSequence message, CharSequence confirmText,
                                 CharSequence cancelText, final ConfirmCallback callback) {
        return MessageHelper.showCallbackDialog(context, title, message, confirmText, cancelText,
                new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int i) {
                        if (callback != null) callback.onCallback(i);
                    }
                });
    }
}
