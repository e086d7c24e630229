/*
 * Starts app update checks from a screen and builds the update and install dialogs. checkUpdate
 * either reopens the running download's dialog (forced mode only) or fetches the latest version
 * with an install-prompt callback. checkUpdateOnResume fetches it again, with a file callback,
 * only in forced mode and only when no download is running. The helper holds its Context until
 * detachContext clears it, after which checkUpdate does nothing.
 */
package com.prirevan.gooddriver.net.task;

import android.content.Context;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.dialog.MirrorUpdateDialog;
import com.prirevan.gooddriver.util.AppUtils;

import java.io.File;

public class AppUpdateHelper {
    private Context context;
    /**
     * Set once in the constructor; it decides whether an active download reopens its dialog and
     * whether resume checks run at all.
     */
    final boolean isForce;

    public AppUpdateHelper(Context context, boolean force) {
        this.context = context;
        this.isForce = force;
    }

    static void showUpdateDialog(Context context, AppVersion appVersion) {
        MirrorUpdateDialog.Builder builder = new MirrorUpdateDialog.Builder();
        builder.setDownloaded(false).setTitle(appVersion.getVersionName())
                .setMessage(appVersion.buildDescription(context))
                .setLeft("后台更新")
                .setRight("忽略此版本");
        MirrorUpdateDialog dialog = builder.build(context);
        dialog.setOnClickListener(new UpdateDialogClickListener(context, appVersion));
        dialog.show();
    }

    static void showInstallDialog(Context context, AppVersion appVersion, File file) {
        MirrorUpdateDialog.Builder builder = new MirrorUpdateDialog.Builder();
        builder.setDownloaded(true).setTitle("安装提示")
                .setMessage(appVersion.getVersionName() + " 已下载完毕，可进行安装。安装时将中断连接模式，大约3分钟。")
                .setLeft("立即安装")
                .setRight("稍后安装");
        MirrorUpdateDialog dialog = builder.build(context);
        dialog.setOnClickListener(new InstallDialogClickListener(context, file));
        dialog.show();
    }

    static void installApk(Context context, File file) {
        ActivityUtil.startActivity(context, AppUtils.getInstallIntent(context, file));
    }

    final Context getContext() {
        return context;
    }

    final boolean isContextGone() {
        return getContext() == null;
    }

    /**
     * Example: with force true and a download in progress, the download dialog is shown and no
     * version request is sent; with force false in the same state nothing happens at all.
     */
    public void checkUpdate() {
        if (isContextGone()) {
            return;
        }
        if (AppUpdateManager.isDownloading()) {
            if (isForce) {
                AppUpdateManager.showMirrorDownloadDialog(getContext());
            }
        } else {
            new GetLastAppVersionTask().start(new InstallPromptCallback(this));
        }
    }

    /**
     * Returns early in non-forced mode and while a download runs, so no version request is sent in
     * either case.
     */
    public void checkUpdateOnResume() {
        if (!isForce) {
            return;
        }
        if (AppUpdateManager.isDownloading()) {
            return;
        }
        new GetLastAppVersionTask().start(new UpdateFileCallback(this));
    }

    public void detachContext() {
        this.context = null;
    }
}
