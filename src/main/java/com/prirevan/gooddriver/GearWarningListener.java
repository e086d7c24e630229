package com.prirevan.gooddriver;

import android.content.DialogInterface;

/**
 * The gear warning cannot be used without a manual gearbox: the switch goes back off.
 */
public class GearWarningListener implements DialogInterface.OnClickListener {
    private final SettingVoiceDrivingActivity activity;

    public GearWarningListener(SettingVoiceDrivingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.gearCb.setChecked(false);
    }
}
