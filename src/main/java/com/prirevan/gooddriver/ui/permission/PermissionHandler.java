/*
 * Runs a permission check flow. A caller passes permissions with display names and a request code.
 * If all are already granted, the callback's onPermissionsGranted fires at once; otherwise a
 * prompt dialog explains the first denied permission. The button that continues either asks the
 * callback to issue a system permission request or opens the app settings screen, with a confirm
 * dialog as the fallback when settings can't be started. The host must forward the system result
 * to onRequestPermissionsResult, which matches it by request code against mRequestData, the only
 * state kept between request and result.
 */
package com.prirevan.gooddriver.ui.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.PermissionRequester;

public class PermissionHandler {

    /**
     * 请求权限的回调
     */
    public interface OnPermissionCallback {
        /**
         * 请求权限
         *
         * @param permissions 基准权限
         * @param requestCode 请求码
         */
        void onRequestPermission(String[] permissions, int requestCode);

        /**
         * 权限回调，请求的权限全部授予了
         *
         * @param permissions 基准权限
         * @param requestCode 请求码
         */
        void onPermissionsGranted(String[] permissions, int requestCode);
    }

    /**
     * Set by the public checkPermissions and read only by getPhoneNum; the dialogs take their
     * context from the request data instead.
     */
    private Context mContext;
    /**
     * Request whose system result is awaited; while null, onRequestPermissionsResult ignores every
     * result. It is stored only just before a system request is handed to the callback.
     */
    private PermissionRequestData mRequestData;
    /**
     * May be null, in which case the two forwarding methods below drop the event silently.
     */
    private OnPermissionCallback mCallback;

    /**
     * 设置权限回调
     *
     * @param callback 回调
     */
    public void setOnPermissionCallback(OnPermissionCallback callback) {
        mCallback = callback;
    }

    private void setRequestData(PermissionRequestData data) {
        mRequestData = data;
    }

    /**
     * Relies on mContext from an earlier checkPermissions call; calling it before any check
     * dereferences a null field.
     */
    private String getPhoneNum() {
        return ((TelephonyManager) mContext.getSystemService("phone")).getLine1Number();
    }

    /**
     * Builds a fixed prefix, each name followed by a space, then a fixed suffix, so names
     * {"X","Y"} give prefix + "X Y " + suffix. It returns the builder itself as the CharSequence,
     * not a String.
     */
    private static CharSequence formatName(String[] names) {
        StringBuilder builder = new StringBuilder();
        builder.append("优驾需要 ");
        for (String name : names) {
            builder.append(name);
            builder.append(" ");
        }
        builder.append("权限");
        return builder;
    }

    private void onRequestPermission(String[] permissions, int requestCode) {
        if (mCallback != null) mCallback.onRequestPermission(permissions, requestCode);
    }

    private void onGrantedCallback(String[] permissions, int requestCode) {
        if (mCallback != null)
            mCallback.onPermissionsGranted(permissions, requestCode);
    }

    /**
     * Only the first denied name selects the body text, and a name matching none of the six known
     * ones leaves the body empty. first is true for the initial check and false after a system
     * result. The denied getters throw when nothing is denied, so this must only follow a check
     * that found a denial.
     */
    private void showDialog_(final PermissionRequestData requestData, final boolean first) {

        String[] denieds = requestData.getDeniedRequestPermissionNames();

        String message =denieds[0];
        String note ="";
        String message1="";
        String message2="";
        String message3="";
        String message4="";
        String message5="";
        String message6="";
        if (message.equals("定位")){
            message1="优驾向您申请定位权限，提供更加精准的定位、路况和导航服务\n（使用GPS不消耗流量哦！)";
        }
        if (message.equals("存储")){
            message2="优驾向您申请存储权限，来存储离线地图数据和记录行程等";
        }
        if (message.equals("通知")){
            message3="允许优驾推送通知消息，为你推送汽车安全提醒、出行规划等\n(重要消息不会再错过哦！)";
        }
        if (message.equals("摄像头")){
            message4="优驾向您申请相机/相册权限，来识别二维码\n(我们不会窃取您的个人信息，同时会保护你的个人信息安全不被泄露)";
        }
        if (message.equals("网络")){
            message5="要允许优驾使用无线网络，关闭数据时，部分功能无法使用";
        }
        if (message.equals("通话记录")){
            message6="优驾向您申请通话记录权限，来接收联网版HUD来电提醒";
        }
        // 至多只有一条匹配，无匹配时为空
        note=message1+message2+message3+message4+message5+message6;

        MessageHelper.showCallbackDialog(requestData.getContext(), "提示", note,
                "拒绝", "允许", new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int button) {
                        // Clears pending state on any button, so a dismissed dialog leaves no
                        // stale request behind.
                        setRequestData(null);
                        if (button == -1) {
                            final Context context = requestData.getContext();
                            final String[] denieds = requestData.getDeniedRequestPermissions();
                            // On the first pass a system request is allowed if at least one denied
                            // permission was never requested before; that test also records them
                            // as requested in a shared static list. Otherwise the decision falls
                            // back to the platform rationale check, which needs an Activity.
                            boolean canRequest = first && PermissionRequestData.hasExistPermissionNotRequest(denieds);
                            if (!canRequest && context instanceof Activity)
                                canRequest = PermissionRequestData.shouldShowRequestPermissionRationale((Activity) context, denieds);
                            if (canRequest) {
                                // Re-armed before handing off so the system result that follows
                                // can be matched in onRequestPermissionsResult.
                                setRequestData(requestData);
                                onRequestPermission(denieds, requestData.getRequestCode());
                            } else if (!toPermissionSetting(context, PermissionRequester.getAppSettingsIntent(context), requestData.getRequestCode())) {
                                MessageHelper.createConfirmDialog(context, "提示", "请在系统设置授予优驾相关权限");
                            }
                        }
                    }
                });
    }

    /**
     * Same decision flow as showDialog_, but the body lists every denied name through formatName
     * and the flow continues on button 1 rather than -1.
     */
    private void showDialog(final PermissionRequestData requestData, final boolean first) {
        MessageHelper.showCallbackDialog(requestData.getContext(), "提示",
                formatName(requestData.getDeniedRequestPermissionNames()),
                "去设置", "取消", new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int button) {
                        setRequestData(null);
                        if (button == 1) {
                            final Context context = requestData.getContext();
                            final String[] denieds = requestData.getDeniedRequestPermissions();
                            boolean canRequest = first && PermissionRequestData.hasExistPermissionNotRequest(denieds);
                            if (!canRequest && context instanceof Activity)
                                canRequest = PermissionRequestData.shouldShowRequestPermissionRationale((Activity) context, denieds);
                            if (canRequest) {
                                setRequestData(requestData);
                                onRequestPermission(denieds, requestData.getRequestCode());
                            } else if (!toPermissionSetting(context, PermissionRequester.getAppSettingsIntent(context), requestData.getRequestCode())) {
                                MessageHelper.createConfirmDialog(context, "提示", "请在系统设置授予优驾相关权限");
                            }
                        }
                    }
                });
    }

    /**
     * 检查权限
     *
     * @param permissions 基准权限
     * @param names       描述
     * @param requestCode 请求码，回调重要参数
     */
    public final void checkPermissions(Context context, String[] permissions, String[] names, int requestCode) {
        mContext = context;
        // The constructor throws on a null context and on empty, mismatched or null-containing
        // arrays.
        PermissionRequestData requestData = new PermissionRequestData(context, permissions, names, requestCode);
        checkPermissions(requestData, names);
    }

    /**
     * 检查单个权限
     *
     * @param permission  基准权限
     * @param name        描述
     * @param requestCode 请求码，回调重要参数
     */
    public final void checkPermission(Context context, String permission, String name, int requestCode) {
        checkPermissions(context, new String[]{permission}, new String[]{name}, requestCode);
    }

    /**
     * Clearing first drops any request still awaiting a result, so a result from an earlier check
     * is ignored once a new check starts.
     */
    private void checkPermissions(PermissionRequestData requestData, String[] names) {
        setRequestData(null);
        // checkGranted also rebuilds the denied list that showDialog_ reads next.
        if (requestData.checkGranted()) {//已经有全部权限了
            onGrantedCallback(requestData.getRequestPermissions(), requestData.getRequestCode());
        } else {//需要请求权限
            showDialog_(requestData, true);
        }
    }

    /**
     * 处理权限请求结果
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 请求回调
     */
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results arriving while nothing is pending, such as after the dialog was dismissed or a
        // new check began, are dropped.
        if (mRequestData == null) return;
        if (requestCode == mRequestData.getRequestCode()) {//说明有需要再次判断的
            // Removes only the entries the result reports as granted; denied permissions missing
            // from the result stay denied.
            if (mRequestData.checkGranted(permissions, grantResults)) {//是否已经拥有了
                onGrantedCallback(mRequestData.getRequestPermissions(), mRequestData.getRequestCode());
            } else {//继续判断，判断要如何去申请了
                // Passing false disables the never-requested shortcut, so asking again depends
                // only on the rationale check.
                showDialog_(mRequestData, false);
            }
            // Cleared after handling; only the dialog's continue path stores the request again.
            setRequestData(null);
        }
    }

    /**
     * Protected so subclasses can change how settings are opened. It returns true when an activity
     * for the intent could be started, and false makes callers show the manual-settings dialog.
     */
    protected boolean toPermissionSetting(Context context, Intent intent, int requestCode) {
        return IntentUtils.startActivityIfResolvable(context, intent);
    }
}
