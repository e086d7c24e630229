package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.ui.dialog.MirrorDownloadDialog;

/**
 * Listener for app update progress that drives the mirror download dialog.
 */
final class MirrorDownloadListener implements AppUpdateManager.UpdateListener {
    final MirrorDownloadDialog dialog;

    /**
     * @param mirrorDownloadDialog the dialog to update
     */
    MirrorDownloadListener(final MirrorDownloadDialog mirrorDownloadDialog) {
        this.dialog = mirrorDownloadDialog;
    }

    /**
     * onDownloadFinish listener
     *
     * @param version the app version being downloaded
     */
    @Override
    public void onDownloadFinish(final AppVersion version) {
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * onDownloadProgress listener
     *
     * @param progress the current download progress
     */
    @Override
    public void onDownloadProgress(final DownloadTask.DownloadProgress progress) {
        final int pct = progress.getPercent();
        if (pct >= 0) {
            this.dialog.setPercent(pct);
        }
    }

    /**
     * onDownloadStart listener
     *
     * @param version the app version being downloaded
     */
    @Override
    public void onDownloadStart(final AppVersion version) {
    }
}
