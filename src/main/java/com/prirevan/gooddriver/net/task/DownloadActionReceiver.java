package com.prirevan.gooddriver.net.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.capture.AppVersion;

/**
 * Receives the tap on the "download failed" notification of the app update and starts the
 * download of the version it carries again.
 */
class DownloadActionReceiver extends BroadcastReceiver {

    final AppUpdateManager owner;

    DownloadActionReceiver(final AppUpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppUpdateManager.getDownloadAction(context).equals(intent.getAction())) return;
        String json = intent.getStringExtra(AppVersion.class.getName());
        AppVersion version = json == null ? null : (AppVersion) new AppVersion().parseJson(json);
        if (version != null) AppUpdateManager.download(context, version);
    }
}
