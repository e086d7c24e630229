/*
 * Handles the buttons of the update-download dialog, acting only while AppUpdateManager reports
 * that a download is running.
 */
package com.prirevan.gooddriver.net.task;

import android.content.Context;

import com.prirevan.gooddriver.ui.dialog.BaseMirrorDialog;

final class SyncDialogClickListener implements BaseMirrorDialog.OnClickListener {
    final Context context;

    SyncDialogClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(BaseMirrorDialog dialog, int button) {
        // Any click is ignored when no download is in progress.
        if (!AppUpdateManager.isDownloading()) return;

        // Both buttons clear the progress listener with null, and button 2 also calls
        // AppUpdateManager.release(true); other values do nothing.
        switch (button) {
            case 1:
                AppUpdateManager.getInstance(context).onDownloadProgressUpdate(null);
                break;
            case 2:
                AppUpdateManager.getInstance(context).onDownloadProgressUpdate(null);
                AppUpdateManager.release(true);
                break;
        }
    }

}
