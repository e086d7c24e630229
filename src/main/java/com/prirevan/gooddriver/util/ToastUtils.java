package com.prirevan.gooddriver.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.prirevan.gooddriver.tool.MessageHelper;

/**
 * Toasts and simple dialogs of the older screens. Dialogs are plain AlertDialogs; none is shown
 * on a finishing activity.
 */
public class ToastUtils {

    private static final String TRIAL_ACCOUNT_MESSAGE = "当前账号为体验账号，无法使用该功能";

    /** Called when the user confirms. */
    public interface ConfirmCallback {
        void onCallBack();
    }

    /** A confirm callback for the dialogs without a title. */
    public interface OnConfirmListener extends ConfirmCallback {
    }

    /** The two actions of a message dialog with a positive and a neutral button. */
    public interface DialogCallback {
        void onPositive();

        void onNeutral();
    }

    // ---- toasts ----

    public static void show(String message) {
        MessageHelper.showToast(message);
    }

    public static void show(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** The hint that a trial account cannot use the function. */
    public static void show() {
        show(TRIAL_ACCOUNT_MESSAGE);
    }

    public static void showNotLogin() {
        show("请先登录");
    }

    // ---- dialogs ----

    private static boolean canShow(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    private static AlertDialog show(AlertDialog.Builder builder, Context context) {
        if (!canShow(context))
            return null;
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    private static DialogInterface.OnClickListener toListener(final ConfirmCallback callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null)
                    callback.onCallBack();
            }
        };
    }

    /** A message with one 确定 button. */
    public static AlertDialog showDialog(Context context, String message) {
        return showDialog(context, "提示", message);
    }

    public static AlertDialog showDialog(Context context, String title, String message) {
        return show(new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null), context);
    }

    /** A message with 确定 (runs the listener) and 取消. */
    public static AlertDialog showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return showDialog(context, "提示", message, listener);
    }

    public static AlertDialog showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        return showDialog(context, title, message, "确定", "取消", listener);
    }

    /** A message with 确定 (runs the callback) and 取消. */
    public static AlertDialog showConfirmDialog(Context context, String title, CharSequence message, final ConfirmCallback callback) {
        return show(new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCallBack();
                    }
                }).setNegativeButton("取消", null), context);
    }

    /** The listener gets the positive button's clicks; the negative button only closes. */
    public static AlertDialog showDialog(Context context, String title, String message, String positiveText,
                                         String negativeText, DialogInterface.OnClickListener listener) {
        return show(new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, listener).setNegativeButton(negativeText, null), context);
    }

    /** A message with 立即更新 (onPositive), 查看行程 (onNeutral) and 取消. */
    public static AlertDialog showDialog(Context context, String message, final DialogCallback callback) {
        return show(new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositive();
                    }
                })
                .setNeutralButton("查看行程", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNeutral();
                    }
                })
                .setNegativeButton("取消", null), context);
    }

    public static AlertDialog showConfirm(Context context, String title, String message, ConfirmCallback callback) {
        return showDialog(context, title, message, toListener(callback));
    }

    public static AlertDialog showConfirm(Context context, String message, OnConfirmListener listener) {
        return showDialog(context, "提示", message, toListener(listener));
    }

    public static AlertDialog showConfirm(Context context, String title, String message, String positiveText,
                                          String negativeText, ConfirmCallback callback) {
        return showDialog(context, title, message, positiveText, negativeText, toListener(callback));
    }

    /** The vehicle has no bound device: offers to bind one (positive button runs the listener). */
    public static AlertDialog showBindDialog(Context context, DialogInterface.OnClickListener listener) {
        return showDialog(context, "提示", "您的车辆还未绑定优驾设备，是否前往绑定？", "前往绑定", "取消", listener);
    }

    /** The bound device is not paired with this phone: offers to look for it again. */
    public static AlertDialog showDeviceNotFoundDialog(Context context, DialogInterface.OnClickListener listener) {
        return showDialog(context, "提示", "未找到已配对的优驾设备，请确认设备已通电并在手机蓝牙中完成配对。", "重新绑定", "取消", listener);
    }

    /** The vehicle has no bound device: offers to bind one; the callback runs on the positive button. */
    public static AlertDialog showBindDeviceDialog(Context context, ConfirmCallback callback) {
        return showBindDialog(context, toListener(callback));
    }
}
