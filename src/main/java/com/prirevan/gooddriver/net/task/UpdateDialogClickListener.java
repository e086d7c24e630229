/*
 * Handles the update dialog's buttons. Button index 1 starts downloading the offered version and,
 * if a download is then running, attaches a listener that shows progress toasts; other indexes do
 * nothing.
 */
package com.prirevan.gooddriver.net.task;

import android.content.Context;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.ui.dialog.BaseMirrorDialog;

final class UpdateDialogClickListener implements BaseMirrorDialog.OnClickListener {
    final Context context;
    final AppVersion appVersion;

    UpdateDialogClickListener(Context context, AppVersion appVersion) {
        this.context = context;
        this.appVersion = appVersion;
    }

    @Override
    public void onClick(BaseMirrorDialog dialog, int which) {
        if (which == 1) {
            AppUpdateManager.download(this.context, this.appVersion);
            // Checking after download() means the listener is attached only when a download is
            // actually running.
            if (AppUpdateManager.isDownloading()) {
                AppUpdateManager.getInstance(this.context).setListener(
                        new DownloadProgressListener(this));
            }
        }
    }
}
