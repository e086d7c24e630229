/*
 * Builds and shows the app's message dialogs and toasts. Every dialog passes through
 * createCallbackDialog, which returns null for a finishing activity and wraps the ButtonCallback
 * in DialogClickAdapter before CommonMessageDialogAgent builds it. The public variants differ in
 * button labels, in whether back and outside touches close the dialog, and in whether they show
 * it. Callback<Void> listeners go through CallbackAdapter and fire only on button code 1. Toasts
 * use the application context and two shared Toast instances.
 */
package com.prirevan.gooddriver.tool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.ui.dialog.CommonMessageDialogAgent;

public class MessageHelper {
    /**
     * Shared icon toast; showCustomToast replaces its view on each call.
     */
    private static Toast customToast;
    /**
     * Shared text toast, created once and given new text on each call.
     */
    private static Toast textToast;

    /**
     * Receives 1 or -1 as translated by DialogClickAdapter.
     */
    public interface ButtonCallback {
        void onCallback(int i);
    }

    /**
     * Returns an already shown, cancelable one-button dialog, or null.
     */
    public static Dialog createConfirmDialog(Context context, CharSequence title, CharSequence message) {
        return createDialog(context, title, message, "确定");
    }

    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message, Callback<Void> confirmCallBack) {
        return showNonCancelableDialog(context, title, message, "确定", confirmCallBack);
    }

    /** A one-button dialog that only the confirm button closes, with no callback. */
    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message) {
        // The cast picks the Callback overload; a bare null would be ambiguous with the
        // ButtonCallback overload.
        return showConfirmDialog(context, title, message, (Callback<Void>) null);
    }

    /** A one-button dialog whose button reports through the callback. */
    public static Dialog showConfirmDialog(Context context, CharSequence title, CharSequence message, ButtonCallback callback) {
        return showCallbackDialog(context, title, message, "确定", null, callback);
    }

    /** A two-button dialog that back and outside touches do not close. */
    public static Dialog showNonCancelableDialog(Context context, CharSequence title, CharSequence message, CharSequence confirmText, CharSequence cancelText, ButtonCallback callback) {
        Dialog dialog = createCallbackDialog(context, title, message, confirmText, cancelText, callback);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        return dialog;
    }

    /** Same as {@link #showConfirmDialog(Context, CharSequence, CharSequence, Callback)}. */
    public static Dialog showNonCancelableDialog(Context context, CharSequence title, CharSequence message, Callback<Void> confirmCallback) {
        return showNonCancelableDialog(context, title, message, "确定", confirmCallback);
    }

    public static Dialog showOkCancelDialog(Context context, CharSequence title, CharSequence message, ButtonCallback callback) {
        Dialog dialog = createCallbackDialog(context, title, message, "确定", "取消", callback);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
        }
        return dialog;
    }

    public static Dialog createDialog(Context context, CharSequence title, CharSequence message, CharSequence confirmText) {
        // A null message gives no dialog, before the finishing check is even reached.
        if (message == null) {
            return null;
        }
        Dialog dialog = createCallbackDialog(context, title, message, confirmText, null, null);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
        }
        return dialog;
    }

    public static Dialog createCallbackDialog(Context context, CharSequence title, CharSequence message, CharSequence confirmText, CharSequence cancelText, ButtonCallback callback) {
        // Non-Activity contexts skip this check. Every caller must handle the null returned for a
        // finishing activity.
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return null;
        }
        return CommonMessageDialogAgent.create(context, false, title, message, confirmText, cancelText, new DialogClickAdapter(callback));
    }

    public static Dialog showNonCancelableDialog(Context context, CharSequence title, CharSequence message, String confirmText, Callback<Void> confirmCallback) {
        // CallbackAdapter turns click code 1 into confirmCallback.callback(null) and ignores other
        // codes.
        Dialog dialog = createCallbackDialog(context, title, message, confirmText, null, new CallbackAdapter(confirmCallback));
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
        return dialog;
    }

    public static void showTrialAccountMessage() {
        showToast("当前账号为体验账号，无法使用该功能");
    }

    public static void showFailureToast(CharSequence message) {
        showCustomToast(message, R.drawable.common_action_failed);
    }

    private static void showCustomToast(CharSequence message, int iconResId) {
        // A fresh view is inflated for every message and set on the shared toast, so the text and
        // icon always match this call.
        View view = View.inflate(MainApp.mainApp, R.layout.layout_common_toast, null);
        ((TextView) view.findViewById(R.id.common_toast_tv)).setText(message);
        ((ImageView) view.findViewById(R.id.common_toast_iv)).setImageResource(iconResId);
        if (customToast == null) {
            customToast = new Toast(MainApp.mainApp);
            customToast.setDuration(0);
            customToast.setGravity(17, 0, 0);
        }
        customToast.setView(view);
        customToast.show();
    }

    public static void showToast(String message) {
        if (textToast == null) {
            // Created once with empty text; later calls only change the text and show it again.
            textToast = Toast.makeText(MainApp.mainApp, "", 0);
        }
        textToast.setText(message);
        textToast.show();
    }

    /**
     * Leaves cancelability at the dialog's own setting, unlike the other show methods.
     */
    public static Dialog showCallbackDialog(Context context, CharSequence title, CharSequence message, CharSequence confirmText, CharSequence cancelText, ButtonCallback callback) {
        Dialog dialog = createCallbackDialog(context, title, message, confirmText, cancelText, callback);
        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    public static void showSuccessToast(CharSequence message) {
        showCustomToast(message, R.drawable.common_action_succeed);
    }

    public static Dialog showDialog(Context context, CharSequence title, CharSequence message) {
        return createDialog(context, title, message, "确定");
    }

    /** A confirm-only dialog that back and outside touches do not close; the callback runs on confirm. */
    public static Dialog showMessageDialog(Context context, CharSequence title, CharSequence message, Callback<Void> confirmCallback) {
        return showNonCancelableDialog(context, title, message, "确定", confirmCallback);
    }
}
