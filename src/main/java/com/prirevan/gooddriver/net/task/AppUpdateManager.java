/*
 * Downloads a newer app version through one process-wide instance and reports each stage as a
 * toast and as a single notification whose id 10001 is reused, so each progress, success or
 * failure notice replaces the previous one. Download starts a task only when no other is active.
 * The downloadTask field, guarded by this object's monitor, is the only record that a download is
 * running. The package-private notify methods turn progress, success and failure into user
 * feedback. A listener set later first receives the last progress held. Release tears down the
 * receiver, stops the task and clears the singleton so the next getInstance builds a fresh one.
 */
package com.prirevan.gooddriver.net.task;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.NotificationHelper;
import com.prirevan.gooddriver.ui.dialog.CommonMessageDialog;
import com.prirevan.gooddriver.ui.dialog.MirrorDownloadDialog;
import com.prirevan.gooddriver.util.AppUtils;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;

/**
 * APP更新下载管理
 *
 */
public class AppUpdateManager {
    /**
     * Volatile so the double-checked locking in getInstance and the unlocked read in isDownloading
     * see a fully built instance; release sets it back to null.
     */
    private static volatile AppUpdateManager instance;

    /**
     * Holds the application context rather than the caller's, since this singleton outlives any
     * screen that first asks for it.
     */
    private Context appContext = null;

    /**
     * Non-null exactly while a download is considered active; assigned and cleared only while
     * holding this object's monitor.
     */
    DownloadTask downloadTask = null;

    /**
     * Created on the first retryable failure and unregistered in release.
     */
    private BroadcastReceiver downloadReceiver;
    UpdateListener listener;
    /**
     * Replayed by setListener to a newly attached listener and cleared by stopDownload.
     */
    DownloadTask.DownloadProgress lastProgress;

    private final NotificationManager notificationManager;
    private final NotificationCompat.Builder notificationBuilder;

    private AppUpdateManager(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = NotificationHelper.getNotificationManager(appContext);
        // From API 26 notifications must belong to a channel, so the channel is created here,
        // before anything can call notify.
        if (Build.VERSION.SDK_INT >= 26) {

            // 创建一个通知通道
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("10001", "gooddriver_channel", importance);
            notificationManager.createNotificationChannel(channel);
        }
        // One builder is kept and reused for every progress update instead of building a new
        // notification each time.
        notificationBuilder = NotificationDownloadTask.createNotificationBuilder(appContext);
    }

    private Notification buildProgressNotification(int progress) {
        // A progress of -1 is shown as 0% so the bar starts empty.
        if (progress == -1) {
            progress = 0;
        }
        return NotificationDownloadTask.updateProgressNotification(notificationBuilder,
                "正在下载优驾最新版本", progress);
    }

    // ==================================== 静态方法 ===============================================

    public static void download(Context context, AppVersion version) {
        // Needs mounted external storage, otherwise only a toast is shown; the first successful
        // call here creates the singleton.
        if (StoragePaths.isExternalStorageMounted()) {
            getInstance(context).startDownloadTask(version);
        } else {
            MessageHelper.showToast("SD卡不可用");
        }
    }

    public static void showUpdateDialog(Context context, final AppVersion version, Callback<String> callback) {
        // The cast assumes the helper returns a CommonMessageDialog, and the null check below
        // covers the helper returning nothing; the user's choice reaches DeviceBindCallback.
        CommonMessageDialog confirmDialog = (CommonMessageDialog) MessageHelper.createCallbackDialog(
                context, version.getVersionName(), version.buildDescription(context),
                "更新", "取消", new DeviceBindCallback(context, version, callback));

        if (confirmDialog != null) {
            confirmDialog.setCanCancel(true);
            confirmDialog.show();
        }
    }

    public static void showOptionalUpdateDialog(Context context, final AppVersion version, boolean canCancel, Callback<Void> callback) {
        // canCancel picks the negative button label, ignore-this-version or cancel, and is also
        // passed on to DeviceBindWithCheckCallback.
        CommonMessageDialog confirmDialog = (CommonMessageDialog) MessageHelper.createCallbackDialog(
                context, version.getVersionName(), version.buildDescription(context),
                "更新", canCancel ? "忽略此版本" : "取消", new DeviceBindWithCheckCallback(context, version, callback, canCancel));

        if (confirmDialog != null) {
            confirmDialog.setCanCancel(true);
            confirmDialog.show();
        }
    }

    void notifyDownloadFailed(AppVersion version, String errorMsg) {
        MessageHelper.showToast(errorMsg + "，下载优驾最新版本失败");

        // On a plain failure, tapping the notification opens the version's update URL instead of
        // retrying inside the app.
        Intent intent = IntentUtils.createViewIntent(version.getUpdateUrl());
        Notification notification = NotificationDownloadTask.buildNotification(appContext,
                PendingIntent.getActivity(appContext, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT), "下载优驾最新版本失败", errorMsg + ",点击重新下载");
        notificationManager.notify(10001, notification);
    }

    void onDownloadProgressUpdate(DownloadTask.DownloadProgress progress) {
        // The start toast appears only for a report with zero bytes downloaded; a negative percent
        // is skipped, so the notification keeps its last value.
        if (progress.getDownloaded() == 0) {
            MessageHelper.showToast("正在下载优驾最新版本");
        }

        int percent = progress.getPercent();

        if (percent >= 0) {
            showProgressNotification(percent);
        }
    }

    void notifyDownloadSuccess(File packFile) {
        MessageHelper.showToast("下载优驾最新版本成功");

        // On success the notification tap installs the package, and the install screen also opens
        // right away unless AutoConnectManager reports a connection in progress.
        Intent intent = AppUtils.getInstallIntent(appContext, packFile);
        Notification notification = NotificationDownloadTask.buildNotification(appContext,
                PendingIntent.getActivity(appContext, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT), "下载优驾最新版本成功", "下载成功，点击安装");
        notificationManager.notify(10001, notification);
        if (!AutoConnectManager.getInstance().isConnecting()) {
            ActivityUtil.startActivity(appContext, intent);
        }
    }

    public static boolean isDownloading() {
        // Reads the volatile field once, so a concurrent release cannot null it between the check
        // and the call.
        AppUpdateManager manager = instance;
        return manager != null && manager.hasActiveTask();
    }

    /**
     * 开始下载APP
     *
     * @param version
     * @return false - 无需再执行 ； true - 执行成功
     */
    private boolean startDownloadTask(AppVersion version) {
        // Returns false for a null version or an active task; this unlocked check is only a fast
        // path and is repeated under the lock, because two callers can pass it together.
        if (version == null) {
            return false;
        }
        if(hasActiveTask()){
            return false;
        }
        // The task is built outside the lock; if another caller won the race it is dropped without
        // being started.
        ProgressForwarder task = new ProgressForwarder(this, version);
        synchronized (this) {
            if (downloadTask == null) {
                downloadTask = task;
                // Started while still holding the lock, so stopDownload cannot clear downloadTask
                // between assignment and start.
                task.start(new TaskCallback(this,version));
                return true;
            } else {
                return false;
            }

        }
    }

    /**
     * Double-checked locking; the context is only used on first creation, and later calls ignore
     * theirs.
     */
    public static AppUpdateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Stops the task and also removes the shared notification.
     */
    private void cancelDownloadNotification() {
        stopDownload();
        notificationManager.cancel(10001);
    }

    void showProgressNotification(int progress) {
        notificationManager.notify(10001, buildProgressNotification(progress));
    }

    static void fetchUpdateInfo(Context context, Callback<String> callback) {
        new RouteUploadPromptTask(context,callback).execute();
    }

    /**
     * Registers the receiver before posting, so a tap on the retry notification is caught; the
     * version travels as JSON under the AppVersion class name, and FLAG_UPDATE_CURRENT refreshes
     * that extra on an existing request-code-0 intent.
     */
    void notifyDownloadFailedWithRetry(AppVersion version, String errorMsg) {
        registerDownloadReceiver();

        MessageHelper.showToast(errorMsg + "，下载优驾最新版本失败");

        Intent broadIntent = new Intent(getDownloadAction(appContext));
        broadIntent.putExtra(AppVersion.class.getName(), version.toJson());
        Notification notification = NotificationDownloadTask.buildNotification(appContext,
                PendingIntent.getBroadcast(appContext, 0, broadIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT), "下载优驾最新版本失败", errorMsg + ",点击重新下载");
        notificationManager.notify(10001, notification);
    }

    /**
     * With byCancel false the task stops but the last notification stays visible; in both cases
     * the receiver is removed and the singleton dropped.
     */
    static void release(boolean byCancel) {
        if (instance != null) {
            synchronized (AppUpdateManager.class) {
                if (instance != null) {
                    instance.unregisterDownloadReceiver();
                    if (byCancel) {
                        instance.cancelDownloadNotification();
                    } else {
                        instance.stopDownload();
                    }

                    instance = null;
                }
            }
        }
    }

    /**
     * Cancels the task and clears its callback before forgetting it, and clears lastProgress;
     * after this startDownloadTask may start again.
     */
    final void stopDownload() {
        synchronized (this) {
            if (downloadTask != null) {
                downloadTask.cancel();
                downloadTask.setWebTaskCallback(null);
                downloadTask = null;

                lastProgress = null;
            }
        }
    }

    /**
     * Shown only when the rearview module is enabled and a download is running; setListener
     * immediately feeds the dialog the last progress.
     */
    public static void showMirrorDownloadDialog(Context context) {
        if (!RearviewController.isEnabled(context)) {
            return;
        }

        if (!isDownloading()) {
            return;
        }

        MirrorDownloadDialog dialog = new MirrorDownloadDialog(context);
        SyncDialogClickListener clickListener = new SyncDialogClickListener(context);
        dialog.setClickListener(clickListener);
        dialog.show();
        getInstance(context).setListener(new MirrorDownloadListener(dialog));

    }

    /**
     * Package name plus ".ACTION_DOWNLOAD_APP"; the receiver filter and the retry broadcast both
     * use it, so they must match.
     */
    static String getDownloadAction(Context context) {
        return context.getPackageName() + ".ACTION_DOWNLOAD_APP";
    }

    /**
     * Unsynchronized read, used only as a hint; startDownloadTask decides under the lock.
     */
    private boolean hasActiveTask() {
        return downloadTask != null;
    }

    private void registerDownloadReceiver() {
        // Registered at most once, so repeated retryable failures reuse the same receiver.
        if(downloadReceiver==null) {
            downloadReceiver = new DownloadActionReceiver(this);

            IntentFilter pushIntentFilter = new IntentFilter();
            pushIntentFilter.addAction(getDownloadAction(appContext));

            appContext.registerReceiver(downloadReceiver, pushIntentFilter);
        }
    }

    private void unregisterDownloadReceiver() {
        // Guarded because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        if(downloadReceiver != null) {
            appContext.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
        // Copies both values to locals, so a concurrent stopDownload clearing lastProgress cannot
        // cause a null call after the check.
        final DownloadTask.DownloadProgress progress = lastProgress;
        final UpdateListener updateListener = this.listener;
        if ((progress != null) && (updateListener != null)) {
            updateListener.onDownloadProgress(progress);
        }
    }

    /**
     * Progress callbacks for UI such as the mirror download dialog, attached through setListener.
     */
    public interface UpdateListener {
        void onDownloadFinish(final AppVersion version);

        void onDownloadProgress(final DownloadTask.DownloadProgress progress);

        void onDownloadStart(final AppVersion version);
    }
}
