package com.prirevan.gooddriver;

import android.content.DialogInterface;

/**
 * Turning off the voice warning for coolant temperature was confirmed.
 */
public class EctOffConfirmListener implements DialogInterface.OnClickListener {
    private final SettingVoicePlayActivity activity;

    public EctOffConfirmListener(SettingVoicePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.ectCheckBox.setChecked(false);
        activity.voiceConfig.setUS_VOICE_ECT(false);
    }
}
