package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.prefs.VersionConfig;

/**
 * The camera dictionary was updated: the update item shows the dictionary state again.
 */
public class CameraUpdateReceiver extends BroadcastReceiver {
    private final SettingVoiceCameraMainActivity activity;

    public CameraUpdateReceiver(SettingVoiceCameraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing()) {
            activity.refreshUpdateText(VersionConfig.getDictCameraVersionNew(activity));
        }
    }
}
