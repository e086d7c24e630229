package com.prirevan.gooddriver.tool;

import android.app.Dialog;
import android.content.Context;

public class ShowHelper {

    public static void showToast(String message) {
        MessageHelper.showToast(message);
    }

    /** A message with one button, shown at once; null for a null message. */
    public static Dialog createDialog(Context context, CharSequence title, CharSequence message, CharSequence confirmText) {
        return MessageHelper.createDialog(context, title, message, confirmText);
    }

    public static Dialog createConfirmDialog(Context context, CharSequence title, CharSequence message) {
        return MessageHelper.createConfirmDialog(context, title, message);
    }

    /** Gets the clicked button (see {@link MessageHelper.ButtonCallback}). */
    public interface ButtonCallback extends MessageHelper.ButtonCallback {
    }

    /** A two-button dialog, shown at once. */
    public static Dialog createChooseDialog(Context context, CharSequence title, CharSequence message, CharSequence confirmText,
                                            CharSequence cancelText, ButtonCallback callback) {
        return MessageHelper.showCallbackDialog(context, title, message, confirmText, cancelText, callback);
    }
}
