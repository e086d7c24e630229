package com.prirevan.gooddriver;

import android.content.DialogInterface;

/**
 * The gear settings cannot be used without a manual gearbox: the hint closes.
 */
public class GearWarningSettingsListener implements DialogInterface.OnClickListener {
    private final SettingVoiceDrivingActivity activity;

    public GearWarningSettingsListener(SettingVoiceDrivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
