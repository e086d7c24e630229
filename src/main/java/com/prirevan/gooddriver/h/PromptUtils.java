package com.prirevan.gooddriver.h;

import android.app.Dialog;
import android.content.Context;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.MessageHelper;

/**
 * Toasts and message dialogs. Plain text goes to the shared text toast, a CharSequence to the
 * success toast, b(text) to the failure toast. Dialog buttons report 1 for confirm.
 */
public class PromptUtils {

    /** Button callback of a two-button dialog: which is the index of the pressed button. */
    public interface TwoButtonCallback {
        void onCallback(int which);
    }

    /** Callback of a one-button dialog, run when its button is pressed. */
    public interface SingleButtonCallback {
        void onCallBack();
    }

    public static void showToast(String message) {
        MessageHelper.showToast(message);
    }

    public static void showSuccessToast(CharSequence message) {
        MessageHelper.showSuccessToast(message);
    }

    public static void showFailureToast(CharSequence message) {
        MessageHelper.showFailureToast(message);
    }

    /** The account in use is a trial account: the action is refused with a toast. */
    public static void a() {
        MessageHelper.showTrialAccountMessage();
    }

    public static Dialog showMessageDialog(Context context, CharSequence title, CharSequence message) {
        return MessageHelper.createConfirmDialog(context, title, message);
    }

    public static Dialog showMessageDialog(Context context, CharSequence title, CharSequence message, CharSequence confirmText) {
        return MessageHelper.createDialog(context, title, message, confirmText);
    }

    public static Dialog showOkCancelDialog(Context context, CharSequence title, CharSequence message, final TwoButtonCallback callback) {
        return MessageHelper.showOkCancelDialog(context, title, message, new MessageHelper.ButtonCallback() {
            @Override
            public void onCallback(int i) {
                if (callback != null) callback.onCallback(i);
            }
        });
    }

    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message, final SingleButtonCallback callback) {
        return MessageHelper.showConfirmDialog(context, title, message, new Callback<Void>() {
            @Override
            public void callback(Void result) {
                if (callback != null) callback.onCallBack();
            }
        });
    }

    public static Dialog showChoiceDialog(Context context, CharSequence title, CharSequence message, CharSequence confirmText,
                           CharSequence cancelText, final TwoButtonCallback callback) {
        return MessageHelper.showCallbackDialog(context, title, message, confirmText, cancelText,
                new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int i) {
                        if (callback != null) callback.onCallback(i);
                    }
                });
    }
}
