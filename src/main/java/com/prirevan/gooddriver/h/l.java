package com.prirevan.gooddriver.h;

import android.app.Dialog;
import android.content.Context;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.MessageHelper;

/**
 * Toasts and message dialogs. Plain text goes to the shared text toast, a CharSequence to the
 * success toast, b(text) to the failure toast. Dialog buttons report 1 for confirm.
 */
public class l {

    /** Button callback of a two-button dialog: which is the index of the pressed button. */
    public interface a {
        void onCallback(int which);
    }

    /** Callback of a one-button dialog, run when its button is pressed. */
    public interface b {
        void onCallBack();
    }

    public static void a(String message) {
        MessageHelper.showToast(message);
    }

    public static void a(CharSequence message) {
        MessageHelper.showSuccessToast(message);
    }

    public static void b(CharSequence message) {
        MessageHelper.showFailureToast(message);
    }

    /** The account in use is a trial account: the action is refused with a toast. */
    public static void a() {
        MessageHelper.showTrialAccountMessage();
    }

    public static Dialog a(Context context, CharSequence title, CharSequence message) {
        return MessageHelper.createConfirmDialog(context, title, message);
    }

    public static Dialog a(Context context, CharSequence title, CharSequence message, CharSequence confirmText) {
        return MessageHelper.createDialog(context, title, message, confirmText);
    }

    public static Dialog a(Context context, CharSequence title, CharSequence message, final a callback) {
        return MessageHelper.showOkCancelDialog(context, title, message, new MessageHelper.ButtonCallback() {
            @Override
            public void onCallback(int i) {
                if (callback != null) callback.onCallback(i);
            }
        });
    }

    public static Dialog a(Context context, CharSequence title, CharSequence message, final b callback) {
        return MessageHelper.showConfirmDialog(context, title, message, new Callback<Void>() {
            @Override
            public void callback(Void result) {
                if (callback != null) callback.onCallBack();
            }
        });
    }

    public static Dialog b(Context context, CharSequence title, CharSequence message, CharSequence confirmText,
                           CharSequence cancelText, final a callback) {
        return MessageHelper.showCallbackDialog(context, title, message, confirmText, cancelText,
                new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int i) {
                        if (callback != null) callback.onCallback(i);
                    }
                });
    }
}
