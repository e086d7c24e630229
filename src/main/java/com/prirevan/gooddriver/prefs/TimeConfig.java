package com.prirevan.gooddriver.prefs;

import android.content.Context;

public class TimeConfig {

    /** The driving detect voice plays once a day per vehicle: true for the first call of a day. */
    public static boolean shouldPlayDrivingDetectVoice(Context context, int uvId) {
        return ConfigStore.tryRecordVoiceTime(context, uvId);
    }
}
