/*
 * Runs at most one camera-dictionary download at a time through a lazily created singleton, and
 * shows its state in a single system notification. download() checks for a running task and for
 * mounted storage. startDownloadTask then pairs a ProgressRelay with a DownloadCallback, both
 * given this manager, for the onTaskProgress, onTaskSucceed and showDownloadFailed handlers. On
 * failure a DownloadProgressReceiver is registered for the download action that the failure
 * notification broadcasts when tapped. release() unregisters that receiver, cancels the task and
 * drops the instance, so the next getInstance builds a fresh manager.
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

import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.NotificationHelper;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;

public class CameraDictDownloadManager {

    /**
     * volatile so the double-checked locking in getInstance and release hands other threads a
     * fully constructed instance.
     */
    private static volatile CameraDictDownloadManager instance;
    /**
     * Holds the application context rather than the caller's context, so the singleton does not
     * keep an Activity alive.
     */
    private Context context = null;

    private final NotificationManager notificationManager;
    private final NotificationCompat.Builder notificationBuilder;

    /**
     * Current task, or null when idle. It is assigned and cleared under the instance lock, and its
     * non-null state is what isDownloading reports.
     */
    DownloadTask downloadTask = null;

    public static String getUpdateSucceedAction(Context context) {
        return context.getPackageName() + ".ACTION_DICE_CAMERA_UPDATE_SUCCEED";
    }

    /**
     * The unlocked first read skips locking when no instance exists. The locked recheck stops two
     * callers from releasing the same instance twice.
     */
    public static void release() {
        if (instance == null)
            return;
        synchronized (CameraDictDownloadManager.class) {
            if (instance != null) {
                instance.unregisterProgressReceiver();
                instance.cancelTask();
                instance = null;
            }
        }
    }

    public static CameraDictDownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CameraDictDownloadManager.class) {
                if (instance == null) {
                    instance = new CameraDictDownloadManager(context);
                }
            }
        }
        return instance;
    }

    private CameraDictDownloadManager(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = NotificationHelper.getNotificationManager(this.context);
        // Notification channels exist only from API 26, so older devices skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("10001", "gooddriver_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder = NotificationDownloadTask.createNotificationBuilder(this.context);
    }

    /**
     * -1 marks the not-yet-started state and is drawn as 0 percent, so the builder never gets a
     * negative progress.
     */
    private Notification buildProgressNotification(int progress) {
        if (progress == -1) {
            progress = 0;
        }
        return NotificationDownloadTask.updateProgressNotification(notificationBuilder, "正在下载优驾电子眼数据", progress);
    }

    public static boolean isDownloading() {
        // Reads the volatile field once, so a concurrent release cannot null it between the check
        // and the call.
        CameraDictDownloadManager manager = instance;
        if (manager == null)
            return false;
        return manager.hasDownloadTask();
    }

    /**
     * An active download is checked before storage. Each refusal only shows a toast and returns,
     * without starting anything.
     */
    public static void download(Context context, UpdatePackage updatePkg) {
        if (isDownloading()) {
            MessageHelper.showToast("正在下载中，请稍候..");
            return;
        }
        if (!StoragePaths.isExternalStorageMounted()) {
            MessageHelper.showToast("SD卡不可用");
            return;
        }
        getInstance(context).startDownloadTask(updatePkg);
    }

    /**
     * hasDownloadTask is only a cheap early exit; the locked recheck is what stops two tasks from
     * starting. The relay is built outside the lock, so a caller that loses the race simply
     * discards it.
     */
    private boolean startDownloadTask(final UpdatePackage updatePkg) {
        if (updatePkg == null)// 但是不会走到这里
            return false;
        if (hasDownloadTask())// 已经下载
            return false;
        ProgressRelay progressRelay = new ProgressRelay(this, updatePkg);
        synchronized (this) {
            if (downloadTask != null)
                return false;
            downloadTask = progressRelay;
            // start runs while the lock is held, so cancelTask cannot slip in between assigning
            // the task and starting it.
            downloadTask.start(new DownloadCallback(this, updatePkg));
        }
        return true;
    }

    private boolean hasDownloadTask() {
        return downloadTask != null;
    }

    final void showInitialNotification() {
        // All notifications here use id 10003, so each notify replaces the previous one instead of
        // stacking.
        notificationManager.notify(10003, buildProgressNotification(-1));
    }

    /**
     * The receiver is registered first so the retry broadcast from this notification has a
     * listener. The package travels as JSON under the UpdatePackage class name, and
     * FLAG_UPDATE_CURRENT refreshes that extra on an existing PendingIntent with request code 0.
     */
    void showDownloadFailed(UpdatePackage updatePkg, String errorMsg) {
        registerProgressReceiver();
        MessageHelper.showToast(errorMsg + "，下载优驾电子眼数据失败");
        Intent intent = new Intent(getDownloadAction(context));
        intent.putExtra(UpdatePackage.class.getName(), updatePkg.toJson());
        Notification notification = NotificationDownloadTask.buildNotification(context,
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT), "下载优驾电子眼数据失败", errorMsg + ",点击重新下载");
        notificationManager.notify(10003, notification);
    }

    void onTaskProgress(DownloadTask.DownloadProgress downloadProgress) {
        // A zero downloaded count marks the first progress report, so the start toast appears once
        // per attempt.
        if (downloadProgress.getDownloaded() == 0) {
            MessageHelper.showToast("正在下载优驾电子眼数据");
        }
        int progress = downloadProgress.getPercent();
        // Negative percentages are not drawn; the previous notification stays on screen.
        if (progress >= 0) {
            notificationManager.notify(10003, buildProgressNotification(progress));
        }
    }

    void onTaskSucceed(File file) {
        context.sendBroadcast(new Intent(getUpdateSucceedAction(context)));
        MessageHelper.showToast("更新优驾电子眼数据成功");
        Notification notification = NotificationDownloadTask.buildNotification(context, null, "更新成功", "更新优驾电子眼数据成功");
        notificationManager.notify(10003, notification);
    }

    final void cancelTask() {
        synchronized (this) {
            if (downloadTask != null) {
                // The callback is detached after cancel, so the cancelled task no longer holds a
                // route back into this manager.
                downloadTask.cancel();
                downloadTask.setWebTaskCallback(null);
                downloadTask = null;
            }
        }
    }

    /**
     * 点击重新下载的广播接收器
     */
    private BroadcastReceiver progressReceiver;

    static String getDownloadAction(Context context) {
        return context.getPackageName() + ".ACTION_DOWNLOAD_CAMERA_DICT";
    }

    /**
     * Registers at most once; progressReceiver doubles as the registered flag.
     */
    private void registerProgressReceiver() {
        if (progressReceiver == null) {
            progressReceiver = new DownloadProgressReceiver(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getDownloadAction(context));
            context.registerReceiver(progressReceiver, intentFilter);
        }
    }

    /**
     * Nulling the field lets a later failure register a new receiver.
     */
    private void unregisterProgressReceiver() {
        if (progressReceiver != null) {
            context.unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
    }

}
