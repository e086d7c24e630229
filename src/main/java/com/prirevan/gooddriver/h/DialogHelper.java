package com.prirevan.gooddriver.h;

import android.app.Dialog;
import android.content.Context;

import com.prirevan.gooddriver.tool.MessageHelper;

/**
 * A confirm dialog (button 1 confirms) and a plain text toast.
 */
public class DialogHelper {

    public interface Callback {
        void onCallback(int which);
    }

    public static Dialog showOkCancelDialog(Context context, CharSequence title, CharSequence message, final Callback callback) {
        return MessageHelper.showOkCancelDialog(context, title, message, new MessageHelper.ButtonCallback() {
            @Override
            public void onCallback(int i) {
                if (callback != null) callback.onCallback(i);
            }
        });
    }

    public static void showToast(String message) {
        MessageHelper.showToast(message);
    }
}
