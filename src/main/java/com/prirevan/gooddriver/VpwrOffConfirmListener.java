package com.prirevan.gooddriver;

import android.content.DialogInterface;

/**
 * Turning off the voice warning for battery voltage was confirmed.
 */
public class VpwrOffConfirmListener implements DialogInterface.OnClickListener {
    private final SettingVoicePlayActivity activity;

    public VpwrOffConfirmListener(SettingVoicePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.vpwrCheckBox.setChecked(false);
        activity.voiceConfig.setUS_VOICE_VPWR(false);
    }
}
