package com.prirevan.gooddriver.common;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.sound.SoundQueuePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The voice prompts of a drive (older version): holds the user's voice switches and plays the
 * recorded clips through a {@link SoundQueuePlayer}. Nothing plays while the sound is off or the
 * do-not-disturb mode suppresses it. A switch id 0 is the group's master switch.
 */
public class DrivingSoundController {

    private final SoundQueuePlayer player;

    private final SparseBooleanArray speechSwitches = new SparseBooleanArray();
    private final SparseBooleanArray accSwitches = new SparseBooleanArray();
    private final SparseBooleanArray turnSwitches = new SparseBooleanArray();
    private final SparseBooleanArray drivingSwitches = new SparseBooleanArray();

    private boolean soundOn = true;
    private boolean suppressed = false;
    private boolean speechOn = false;
    private boolean speechEnabled = true;
    private boolean gearEnabled = true;
    private boolean drivingEventsOn = true;
    private boolean detectEnabled = true;
    private boolean gpsOn = true;
    private boolean dtcEnabled = true;
    private boolean ectEnabled = true;
    private boolean voltageEnabled = true;
    private boolean fuelEnabled = true;
    private boolean waitingEnabled = true;
    private boolean speedEnabled = true;

    /** Acceleration events voiced since the drive started. */
    private int accCount = 0;

    public DrivingSoundController(Context context) {
        player = new SoundQueuePlayer(context);
    }

    private boolean canPlay() {
        return soundOn && !suppressed;
    }

    private void play(int... rawIds) {
        if (!canPlay())
            return;
        List<Integer> list = new ArrayList<>();
        for (int id : rawIds)
            list.add(id);
        player.enqueue(list);
    }

    // ---- switches ----

    public void setSoundOn(boolean on) {
        soundOn = on;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public void setSpeechOn(boolean on) {
        speechOn = on;
    }

    public boolean isSpeechOn() {
        return speechOn;
    }

    public void setSpeechEnabled(boolean enabled) {
        speechEnabled = enabled;
    }

    public void setGearEnabled(boolean enabled) {
        gearEnabled = enabled;
    }

    public void setDrivingEventsOn(boolean on) {
        drivingEventsOn = on;
    }

    public void setDetectEnabled(boolean enabled) {
        detectEnabled = enabled;
    }

    public boolean isDetectVoiceOn() {
        return detectEnabled && canPlay();
    }

    public void setGpsOn(boolean on) {
        gpsOn = on;
    }

    public void setDtcEnabled(boolean enabled) {
        dtcEnabled = enabled;
    }

    public void setEctEnabled(boolean enabled) {
        ectEnabled = enabled;
    }

    public void setVoltageEnabled(boolean enabled) {
        voltageEnabled = enabled;
    }

    public void setFuelEnabled(boolean enabled) {
        fuelEnabled = enabled;
    }

    public void setWaitingEnabled(boolean enabled) {
        waitingEnabled = enabled;
    }

    public void setSpeedEnabled(boolean enabled) {
        speedEnabled = enabled;
    }

    public void setSpeechSwitch(int cameraType, boolean on) {
        speechSwitches.put(cameraType, on);
    }

    /** Camera prompts of the type: the camera voice is on and the type's switch (default on). */
    public boolean isSpeechSwitchOn(int cameraType) {
        return speechEnabled && canPlay() && speechSwitches.get(cameraType, true);
    }

    public void setAccSwitch(int id, boolean on) {
        accSwitches.put(id, on);
    }

    /** Acceleration prompts of the event: driving events, the master switch and the event's own. */
    public boolean isAccSwitchOn(int id) {
        return drivingEventsOn && canPlay() && accSwitches.get(0, true) && accSwitches.get(id, true);
    }

    public void setTurnSwitch(int id, boolean on) {
        turnSwitches.put(id, on);
    }

    public boolean isTurnSwitchOn(int id) {
        return drivingEventsOn && canPlay() && turnSwitches.get(0, true) && turnSwitches.get(id, true);
    }

    public void setDrivingSwitch(int id, boolean on) {
        drivingSwitches.put(id, on);
    }

    /** Starts a new drive: the acceleration count restarts at 0. */
    public void resetDriving() {
        accCount = 0;
    }

    // ---- prompts ----

    public void playDrivingStart() {
        play(R.raw.driving_gooddriver_youjiaweininfuwu_zhuninlvtuyukuai);
    }

    public void playDrivingEnd() {
        play(R.raw.driving_gooddriver_ganxienindeshiyong_zaijian);
    }

    public void playDrivingDetectStart() {
        if (detectEnabled)
            play(R.raw.detect_start);
    }

    /**
     * The vehicle check's result: type 0 is the finished check (a progress of 100 or more means no
     * trouble), 1 trouble codes, 2 a high coolant temperature, 3 a low battery voltage.
     */
    public void playDrivingDetectResult(int type, float progress) {
        if (!detectEnabled)
            return;
        switch (type) {
            case 0:
                play(progress >= 100f ? R.raw.detect_vehicle_good : R.raw.detect_has_dtc);
                break;
            case 1:
                if (dtcEnabled)
                    play(R.raw.detect_has_dtc);
                break;
            case 2:
                if (ectEnabled)
                    play(R.raw.detect_ect_guogao);
                break;
            case 3:
                if (voltageEnabled)
                    play(R.raw.voltage_low);
                break;
        }
    }

    /** The calibration result of the acceleration sensor: 0 none, 1 normal, else abnormal. */
    public void playVprsAdjust(int state) {
        play(state == 0 ? R.raw.driving_vprs_adjust_none
                : state == 1 ? R.raw.driving_vprs_adjust_normal : R.raw.driving_vprs_adjust_unnormal);
    }

    /** 0: no GPS, 1: waiting for a fix, else GPS on. */
    public void playGpsState(int state) {
        if (!gpsOn)
            return;
        play(state == 0 ? R.raw.gps_unopen : state == 1 ? R.raw.gps_waiting : R.raw.gps_open);
    }

    public void playAccEvent(int id) {
        if (isAccSwitchOn(id)) {
            accCount++;
            play(R.raw.be_careful);
        }
    }

    public void playTurn(int id, int cornerType, int cornerAngle) {
        if (isTurnSwitchOn(id))
            play(R.raw.be_careful);
    }

    public void playDetectEvent(int id) {
        if (drivingEventsOn)
            play(R.raw.road_alarm);
    }

    /** A custom report item the user turned on. */
    public void playDrivingReport(int id) {
        if (drivingSwitches.get(id, false))
            play(R.raw.common_alarm);
    }

    /** Plays one recorded clip (a raw resource id). */
    public void playSpeech(int rawId) {
        if (canPlay() && rawId != 0)
            player.play(Collections.singletonList(rawId));
    }

    /** Plays the clips of a camera prompt (raw resource ids) when the camera type is on. */
    public void playSpeechList(int cameraType, ArrayList<Integer> rawIds) {
        if (isSpeechSwitchOn(cameraType) && rawIds != null)
            player.enqueue(rawIds);
    }

    /** Drops the prompts not yet played; the one playing now ends normally. */
    public void clearQueue() {
        accCount = 0;
        player.clear();
    }

    /** After release nothing more is played. */
    public void release() {
        suppressed = true;
        soundOn = false;
    }
}
