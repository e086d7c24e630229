package com.prirevan.gooddriver.net.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;

/**
 * Receives the tap on the "download failed" notification of the camera dictionary and starts
 * the download of the package it carries again.
 */
class DownloadProgressReceiver extends BroadcastReceiver {

    final CameraDictDownloadManager owner;

    DownloadProgressReceiver(final CameraDictDownloadManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!CameraDictDownloadManager.getDownloadAction(context).equals(intent.getAction())) return;
        String json = intent.getStringExtra(UpdatePackage.class.getName());
        UpdatePackage updatePkg = json == null ? null : (UpdatePackage) new UpdatePackage().parseJson(json);
        if (updatePkg != null) CameraDictDownloadManager.download(context, updatePkg);
    }
}
