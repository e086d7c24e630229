package com.prirevan.gooddriver.module.phone.call;

import android.content.Context;
import android.media.AudioManager;

public class CallSession {
    private long startTime = 0;
    private long endTime = 0;
    private String type = null;
    private int route = 0;

    public static int getAudioRoute(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()) {
            return 3;// bluetooth
        }
        if (audioManager.isWiredHeadsetOn()) {
            return 2;// wired headset
        }

        if (audioManager.isSpeakerphoneOn()) {
            return 1;// speaker
        }

        return 0;// earpiece
    }

    public int getRoute() {
        return route;
    }

    public void setRoute(int route) {
        this.route = route;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }
}
