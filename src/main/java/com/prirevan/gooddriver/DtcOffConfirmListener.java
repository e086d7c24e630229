package com.prirevan.gooddriver;

import android.content.DialogInterface;

/**
 * Turning off the voice warning for trouble codes was confirmed.
 */
public class DtcOffConfirmListener implements DialogInterface.OnClickListener {
    private final SettingVoicePlayActivity activity;

    public DtcOffConfirmListener(SettingVoicePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dtcCheckBox.setChecked(false);
        activity.voiceConfig.setUS_VOICE_DTC(false);
    }
}
