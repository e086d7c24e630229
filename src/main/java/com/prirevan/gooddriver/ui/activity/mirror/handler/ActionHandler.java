/*
 * Connects a mirror-screen Activity to connection-state toasts, a click sound, app and camera-data
 * update prompts and the upload of logs and routes. onCreate must run first: it stores the
 * Activity and builds the sound pool, and onDestroy clears both. Most entry points check isDestroy
 * and stop once the Activity is gone or finishing. An app update goes from handleAppUpdateResult
 * to an install or download dialog. Choosing install first checks for routes not yet uploaded. If
 * the user picks the upload button, the routes are queued and the APK is kept in mDownloadFile
 * until checkInstallAppWhileUploadRouteResult starts the install.
 */
package com.prirevan.gooddriver.ui.activity.mirror.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.setting.upload.UploadSetting;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.net.task.AppUpdateManager;
import com.prirevan.gooddriver.net.task.CameraDictDownloadManager;
import com.prirevan.gooddriver.net.task.CameraDictVersionTask;
import com.prirevan.gooddriver.net.task.RouteUploadManager;
import com.prirevan.gooddriver.net.task.UploadLogTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.manager.ConnectStateNotifier2;
import com.prirevan.gooddriver.session.SoundLoader;
import com.prirevan.gooddriver.sound.engine.PlayEngine;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.FileUtil;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.dialog.CommonMessageDialog;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.AppUtils;

import java.io.File;
import java.util.List;

public class ActionHandler {
    /**
     * Set by onCreate and cleared by onDestroy; a null value is what isDestroy reads as
     * "destroyed".
     */
    private Activity mActivity;
    /**
     * Sound id from SoundLoader for mSoundPool; stays 0 until onCreate has loaded it.
     */
    private int mClickRes = 0;
    private SoundPool mSoundPool = null;

    /**
     * Returns null after onDestroy, so callers that reach here without an isDestroy check pass
     * null to the helpers.
     */
    private Context _getContext() {
        return mActivity;
    }

    /**
     * Package-private; the instance does nothing useful until onCreate attaches an Activity.
     */
    ActionHandler() {
    }

    /**
     * The notifier may call this off the UI thread, so the toast is posted through runOnUiThread.
     */
    private ConnectStateNotifier2.ConnectStateListener mOnConnectStateChangedListener = new ConnectStateNotifier2.ConnectStateListener() {
        @Override
        public void onConnectStateChanged(int connectType, final int state) {
            final String message = getConnectStateMessage(state);
            // A null message means the state is not in the table, so nothing is shown.
            if (message == null) return;
            // Reads the field once, so the finishing check and the runOnUiThread call use the same
            // Activity even if onDestroy clears the field in between.
            final Activity activity = mActivity;
            if (activity == null || activity.isFinishing()) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MessageHelper.showToast(message);
                }
            });
        }
    };

    /**
     * Maps a connection state code to toast text. For example, 23 gives the search-success text.
     * States 34 and 52 keep the initial waiting text, and any code not listed gives null.
     */
    private static String getConnectStateMessage(int state) {
        String message = "正在等待中";
        switch (state) {
            case 11:
                message = "正在开启蓝牙";
                break;
            case 12:
                message = "开启蓝牙失败";
                break;
            case 13:
                message = "开启蓝牙\n成功";
                break;
            case 21:
                message = "正在搜索盒子";
                break;
            case 22:
                message = "搜索盒子失败";
                break;
            case 23:
                message = "搜索盒子成功";
                break;
            case 31:
                message = "正在连接盒子";
                break;
            case 32:
                message = "连接盒子失败";
                break;
            case 33:
                message = "连接盒子成功";
                break;
            case 34:
                // keeps the waiting message
                break;
            case 41:
                message = "正在连接汽车";
                break;
            case 42:
                message = "正在检测点火";
                break;
            case 43:
                message = "汽车已点火";
                break;
            case 44:
                message = "汽车转速为零";
                break;
            case 45:
                message = "车型不支持";
                break;
            case 46:
                message = "未点火或不支持";
                break;
            case 47:
                message = "连接汽车失败";
                break;
            case 51:
                message = "未绑定盒子";
                break;
            case 52:
                // keeps the waiting message
                break;
            case 53:
                message = "手机电量低";
                break;
            default:
                message = null;
                break;
        }
        return message;
    }

    /**
     * Passing true installs this handler's listener; passing false hands null to the notifier to
     * clear it.
     */
    final void bindConnectListener(boolean state) {
        ConnectStateNotifier2.getInstance().setListener(state ? mOnConnectStateChangedListener : null);
    }

    public void onCreate(Activity activity) {
        this.mActivity = activity;
        // With one stream at most, a new click sound replaces one that is still playing rather
        // than layering on it.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        mClickRes = SoundLoader.loadClickSound(activity, mSoundPool);
    }

    public void onDestroy() {
        // Cleared before the pool is released, so callbacks that arrive later see isDestroy as
        // true.
        mActivity = null;
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    public void playClickSound() {
        if (isDestroy()) return;
        PlayEngine.playSound(mSoundPool, mClickRes);
    }

    private File mDownloadFile;//上传行程后安装的文件

    /**
     * Does nothing unless the user earlier chose to upload routes before installing, which is the
     * only place mDownloadFile is set.
     */
    public void checkInstallAppWhileUploadRouteResult() {
        if (mDownloadFile == null || isDestroy()) return;
        onInstallApp(_getContext(), mDownloadFile);
    }

    public void showConnectFailedMessage(ObdError e) {
        // A cancelled connection is not treated as a failure, so no dialog appears.
        if (e == null || e == ObdError.CanceledException) return;
        if (isDestroy()) return;
        LogHelper.write("后视镜连接设备失败" + ObdError.formatMessage(e));
        MessageHelper.showCallbackDialog(_getContext(),
                "连接失败", ObdError.formatMessage(e) + "可以尝试重插盒子，再连接；或点击“上传日志”后再联系客服分析（服务QQ：4000000000）。", "确定", "上传日志", new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int which) {
                        // -1: second button
                        if (which == -1) uploadLog();
                    }

                    private void uploadLog() {
                        // Runs with a progress dialog using the submitting string; a confirm
                        // dialog appears only on success.
                        new UploadLogTask().start(new DialogTaskListener(_getContext(), R.string.common_submiting) {
                            @Override
                            public void onSucceed(final Object result) {
                                MessageHelper.createConfirmDialog(_getContext(), "提示", "日志上传成功");
                            }
                        });
                    }
                });
    }

    /**
     * Picks one of three paths for a newer version. If the stored version has a code equal to or
     * above it, the version is only logged. If its APK is already on disk, the install dialog
     * opens. Otherwise the download dialog opens. For example, offered 120 with 120 stored gives
     * only a log line. A version that is not newer gets its APK folder deleted.
     */
    public void handleAppUpdateResult(final AppVersion version) {
        if (version == null || isDestroy()) return;
        if (version.isNewerThanInstalled(_getContext())) {
            AppVersion ignore = AppVersion.getCurrent(_getContext());
            if (ignore != null && ignore.getVersionCode() >= version.getVersionCode()) {
                LogHelper.write("忽略版本" + ignore.getVersionName() + "versionCode" + ignore.getVersionCode());
            } else if (version.getApkFile(_getContext()).exists()) {
                showInstallDialog(version);
            } else {
                showDownloadDialog(version);
            }
        } else {
            FileUtil.deleteRecursively(version.getApkFile(_getContext()).getParentFile());
        }
    }

    /**
     * With hasLatest and a cached package, a prompt appears when no current package exists or the
     * cached code is higher. For example, current 5 and latest 7 shows the dialog, while current 7
     * falls through to the server check.
     */
    public void checkCamera(boolean hasLatest) {
        UpdatePackage up = UpdatePackage.loadLatest(_getContext());
        if (hasLatest && up != null) {
            UpdatePackage current = UpdatePackage.loadCurrent(_getContext());
            if (current == null || current.getCode() < up.getCode()) {
                showDownloadDialog(up);
                return;
            }
        }
        // Also reached when hasLatest is false or nothing is cached.
        checkCameraVersion();
    }

    private void checkCameraVersion() {
        new CameraDictVersionTask().start(new DialogTaskListener(_getContext()) {
            @Override
            public void onSucceed(Object result) {
                if (UpdatePackage.shouldUpdate(_getContext())) {
                    // The task result is cast only when shouldUpdate says an update is due.
                    UpdatePackage up = (UpdatePackage) result;
                    showDownloadDialog(up);
                } else {
                    MessageHelper.showToast("当前电子眼已是最新");
                }
            }

        });
    }

    private void showDownloadDialog(final UpdatePackage up) {
        MessageHelper.showConfirmDialog(_getContext(), "电子眼数据更新", up.getUpdateMessage(), new MessageHelper.ButtonCallback() {

            @Override
            public void onCallback(int which) {
                // Only the first button starts the download; any other choice just closes the
                // dialog.
                if (which == 1) CameraDictDownloadManager.download(_getContext(), up);
            }

        });
    }

    private void showInstallDialog(final AppVersion version) {
        if (isDestroy()) return;
        // Built as non-cancelable, then made cancelable and shown below. The cast assumes
        // MessageHelper returns a CommonMessageDialog.
        Dialog dialog = MessageHelper.showNonCancelableDialog(_getContext(), "安装提示", version.getVersionName() + " 已下载完毕，可进行安装，安装时间大约3分钟。",
                "立即安装", "稍后安装", new MessageHelper.ButtonCallback() {

                    @Override
                    public void onCallback(int which) {
                        if (which == 1) {
                            checkUploadRouteBeforeUpdate(new Callback<String>() {
                                @Override
                                public void callback(String result) {
                                    if (isDestroy()) return;
                                    // A non-null result means routes were queued for upload, so
                                    // the install waits; a null result installs at once.
                                    if (result != null) {
                                        mDownloadFile = version.getApkFile(_getContext());
                                    } else {
                                        onInstallApp(_getContext(), version.getApkFile(_getContext()));
                                    }
                                }
                            });
                        }
                    }

                });
        if (dialog != null) {
            ((CommonMessageDialog) dialog).setCanCancel(true);
            dialog.show();
        }
    }

    private void showDownloadDialog(final AppVersion version) {
        if (isDestroy()) return;
        // Once the optional-update dialog reports back, the mirror download dialog opens, unless
        // the Activity has gone in the meantime.
        AppUpdateManager.showOptionalUpdateDialog(_getContext(), version, true, new Callback<Void>() {

            @Override
            public void callback(Void result) {
                if (isDestroy()) return;
                AppUpdateManager.showMirrorDownloadDialog(_getContext());
            }
        });
    }

    /**
     * Static, so it depends only on the context and file passed in, not on the handler's state.
     */
    private static void onInstallApp(Context context, File file) {
        ActivityUtil.startActivity(context, AppUtils.getInstallIntent(context, file));
    }

    /**
     * Loads local routes in the background and answers on the post-execute callback. The callback
     * gets "upload" when the user chooses to upload first, or null to install now. A null or empty
     * route list gives null without showing a dialog.
     */
    private void checkUploadRouteBeforeUpdate(final Callback<String> callback) {
        new ResultTask<List<ROUTE>>() {

            @Override
            protected List<ROUTE> doInBackground() {
                return VehicleRouteDatabaseOperation.getLocalRouteList(true);
            }

            @Override
            protected void onPostExecute(final List<ROUTE> result) {
                // If the Activity is gone, the callback is never called, so neither install nor
                // upload happens.
                if (isDestroy()) return;
                if (result != null && !result.isEmpty()) {
                    int count = 0;
                    UploadSetting uploadSetting = UploadSetting.loadCurrent();
                    // Small-mileage routes are counted only when the upload rule is on; otherwise
                    // count stays 0 and the shorter message is used. For example, 5 routes with 2
                    // small ones gives the message naming 5 and 2.
                    if (uploadSetting != null && uploadSetting.isUploadRule()) {
                        for (ROUTE route : result) {
                            if (route.isSmallMileage()) {
                                count++;
                            }
                        }
                    }
                    String message;
                    if (count == 0) {
                        message = "您还有" + result.size() + "条未上传行程。\n更新新版本可能会使数据丢失，建议上传行程后再进行更新";
                    } else {
                        message = "您还有" + result.size() + "条未上传行程，其中" + count + "条行程里程小于1km。\n更新新版本可能会使数据丢失，建议上传行程后再进行更新";
                    }
                    // If the dialog is cancelled instead of answered, the callback is never called
                    // and the install does not start.
                    Dialog dialog = MessageHelper.showNonCancelableDialog(_getContext(), "提示", message, "立即安装", "上传行程", new MessageHelper.ButtonCallback() {
                        @Override
                        public void onCallback(int which) {
                            // 1: first button, -1: second button
                            switch (which) {
                                // Every route is queued with the upload manager before the
                                // callback, so the deferred install is recorded only after the
                                // routes are queued.
                                case -1:
                                    //先把路程添加到上传管理
                                    for (ROUTE route : result) {
                                        RouteUploadManager.getInstance(_getContext()).addRoute(route);
                                    }
                                    //上传行程后安装
                                    callback.callback("upload");
                                    break;
                                case 1:
                                    callback.callback(null);
                                    break;
                            }
                        }
                    });
                    if (dialog != null) {
                        ((CommonMessageDialog) dialog).setCanCancel(true);
                        dialog.show();
                    }
                } else {
                    callback.callback(null);
                }
            }
        }.execute();
    }

    /**
     * Also counts a finishing Activity as destroyed, so dialogs are not opened on an Activity that
     * is closing.
     */
    private boolean isDestroy() {
        return mActivity == null || mActivity.isFinishing();
    }

}
