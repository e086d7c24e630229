/*
 * Holds a vehicle's driving-alert and recording options as booleans and small integer codes, and
 * converts them to and from JSON under short keys. _fromJson and _toJson run after the base
 * class's own handling and cover every field. fromVehicle resolves the vehicle's VehicleSetting
 * and returns its ext slot. fillSetting is the method that puts an instance into that slot. Static
 * text helpers map codes to fixed display labels, and each getter pairs one field with one helper.
 * Boolean setters store 1 or 0. The is-getters read those codes back with either a strict test
 * (equal to 1) or a loose test (not 0).
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.data.setting.FunctionSwitch;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 驾驶告警与录像相关的车辆设置。
 */
public class DrivingAlertConfig extends VehicleSettingBase {

    /**
     * Although deprecated, cameraMode and smsEnabled are still read, written, copied and compared,
     * so keys "C" and "SM" keep round-tripping.
     */
    @Deprecated
    private int cameraMode = 1;
    @Deprecated
    private boolean smsEnabled = false;

    /**
     * Each initializer is also a default: _toJson passes the same literal as its default argument,
     * so changing an initial value means changing the matching literal there. Most int codes start
     * at -1 to mean not set, alarmSpeed starts at -2, and dayNight and sleepNotice start at 0.
     */
    private boolean autoUpload = true;
    private boolean accidentEnabled = true;
    private int videoRecord = -1;
    private int videoLevel = -1;
    private int videoQuality = -1;
    private int adasEnabled = -1;
    private int alarmLane = -1;
    private int alarmFatigue = -1;
    private int alarmLeave = -1;
    private int alarmVoice = -1;
    private int recordNormal = -1;
    private int alarmSpeed = -2;
    private int noMove = -1;
    private int alarmAccel = -1;
    private int alarmCollision = -1;
    private int alarmWarnSound = -1;
    private int dayNight = 0;
    private int sleepNotice = 0;
    private int recordOverwrite = -1;
    private int recordMicSound = -1;
    private int alarmMute = -1;

    /**
     * A null holder gives null, and any other holder is converted by its own toConfig.
     */
    static DrivingAlertConfig fromHudHolder(FunctionSwitch hudHolder) {
        if (hudHolder == null) {
            return null;
        }
        DrivingAlertConfig adr = hudHolder.toConfig();
        return adr;
    }

    /**
     * Accepts level codes 0 to 3. Any other code, including the unset -1, gives null, which
     * getAlarmAccelText returns unchanged.
     */
    public static String getLevelText(int level) {
        switch (level) {
            case 2:
                return "高";
            case 1:
                return "中";
            case 0:
                return "低";
            case 3:
                return "关";
        }
        return null;
    }

    /**
     * Null-tolerant, so a vehicle with no resolved config counts as disabled.
     */
    static boolean isEnabled(DrivingAlertConfig adr) {
        return adr != null && adr.isAccidentEnabled();
    }

    /**
     * Returns null for a missing vehicle or a UV_ID of 0. Otherwise it resolves the vehicle's
     * VehicleSetting and returns whatever fillSetting stored in its ext slot.
     */
    public static DrivingAlertConfig fromVehicle(Context context, USER_VEHICLE uservehicle) {
        if (uservehicle == null || uservehicle.getUV_ID() == 0) {
            return null;
        }
        VehicleSetting holder = VehicleSetting.resolveForVehicle(context, uservehicle);
        return holder.getExtSetting();
    }

    /**
     * Holds the codes for alarmSpeed: 0, 1, 2 and -1. The field's initial -2 is not among them, so
     * an untouched config gets null text.
     */
    public static String getDelayText(int delay) {
        switch (delay) {
            case 0:
                return "1分钟后";
            case 1:
                return "5分钟后";
            case 2:
                return "30分钟后";
            case -1:
                return "永不";
        }
        return null;
    }

    /**
     * Holds the codes for alarmVoice: 0 and the thresholds 40, 60 and 80. The unset -1 and any
     * other value give null.
     */
    public static String getSpeedText(int speed) {
        switch (speed) {
            case 0:
                return "始终";
            case 40:
                return "40km/h";
            case 60:
                return "60km/h";
            case 80:
                return "80km/h";
        }
        return null;
    }

    /**
     * True only when a config resolves for the vehicle and its accidentEnabled flag is set.
     */
    public static boolean isEnabledFor(Context context, USER_VEHICLE uservehicle) {
        return isEnabled(fromVehicle(context, uservehicle));
    }

    /**
     * Holds the codes for noMove, 0 to 2. Anything else gives null.
     */
    public static String getNetworkText(int network) {
        switch (network) {
            case 0:
                return "2G网络（72小时关机）";
            case 1:
                return "3G网络（24小时关机）";
            case 2:
                return "4G网络（24小时关机）";
        }
        return null;
    }

    /**
     * Holds the codes for videoQuality, 0 and 1. Anything else gives null.
     */
    public static String getResolutionText(int resolution) {
        switch (resolution) {
            case 0:
                return "720P";
            case 1:
                return "1080P";
        }
        return null;
    }

    /**
     * Holds the codes for videoLevel. Here the code equals the minute count (1, 3 or 5), unlike
     * the 0-based codes of the other helpers.
     */
    public static String getDurationText(int duration) {
        switch (duration) {
            case 1:
                return "1分钟";
            case 3:
                return "3分钟";
            case 5:
                return "5分钟";
        }
        return null;
    }

    private static int boolToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Strict test, so only 1 counts and the unset -1 reads as false.
     */
    private static boolean isFlagSet(int value) {
        return value == 1;
    }

    /**
     * Loose test, so the unset -1 reads as true. For example, a fresh config reports isAdasEnabled
     * true but isAlarmFatigue false.
     */
    private static boolean isNonZero(int value) {
        return value != 0;
    }

    @Override
    protected void _fromJson(JSONObject jsonObject) {
        // Base-class keys are read before this class's fields.
        super._fromJson(jsonObject);
        // Each read passes the field's current value as the fallback argument.
        cameraMode = JsonModel.getInt(jsonObject, "C", cameraMode);
        smsEnabled = JsonStateBase.getState(jsonObject, "SM", smsEnabled);
        autoUpload = JsonStateBase.getState(jsonObject, "AU", autoUpload);
        accidentEnabled = JsonStateBase.getState(jsonObject, "AC", accidentEnabled);
        videoRecord = JsonModel.getInt(jsonObject, "VR", videoRecord);
        videoLevel = JsonModel.getInt(jsonObject, "VL", videoLevel);
        videoQuality = JsonModel.getInt(jsonObject, "VQ", videoQuality);
        adasEnabled = JsonModel.getInt(jsonObject, "ADAS", adasEnabled);
        alarmLane = JsonModel.getInt(jsonObject, "ALA", alarmLane);
        alarmFatigue = JsonModel.getInt(jsonObject, "AF", alarmFatigue);
        alarmLeave = JsonModel.getInt(jsonObject, "ALE", alarmLeave);
        alarmVoice = JsonModel.getInt(jsonObject, "AV", alarmVoice);
        recordNormal = JsonModel.getInt(jsonObject, "RN", recordNormal);
        alarmSpeed = JsonModel.getInt(jsonObject, "AS", alarmSpeed);
        noMove = JsonModel.getInt(jsonObject, "NM", noMove);
        alarmAccel = JsonModel.getInt(jsonObject, "AA", alarmAccel);
        alarmCollision = JsonModel.getInt(jsonObject, "ACO", alarmCollision);
        alarmWarnSound = JsonModel.getInt(jsonObject, "AWS", alarmWarnSound);
        dayNight = JsonModel.getInt(jsonObject, "DN", dayNight);
        sleepNotice = JsonModel.getInt(jsonObject, "SN", sleepNotice);
        recordOverwrite = JsonModel.getInt(jsonObject, "RO", recordOverwrite);
        recordMicSound = JsonModel.getInt(jsonObject, "RMS", recordMicSound);
        alarmMute = JsonModel.getInt(jsonObject, "AM", alarmMute);
    }

    @Override
    protected void _toJson(JSONObject jsonObject) {
        super._toJson(jsonObject);
        try {
            // The write order differs from the read order, which is harmless because only the keys
            // must match.
            JsonStateBase.putInt(jsonObject, "C", cameraMode, 1);
            JsonStateBase.putState(jsonObject, "SM", smsEnabled, false);
            JsonStateBase.putState(jsonObject, "AU", autoUpload, true);
            JsonStateBase.putState(jsonObject, "AC", accidentEnabled, true);
            JsonStateBase.putInt(jsonObject, "VL", videoLevel, -1);
            JsonStateBase.putInt(jsonObject, "VQ", videoQuality, -1);
            JsonStateBase.putInt(jsonObject, "AV", alarmVoice, -1);
            JsonStateBase.putInt(jsonObject, "AS", alarmSpeed, -2);
            JsonStateBase.putInt(jsonObject, "NM", noMove, -1);
            JsonStateBase.putInt(jsonObject, "AA", alarmAccel, -1);
            JsonStateBase.putInt(jsonObject, "ACO", alarmCollision, -1);
            JsonStateBase.putInt(jsonObject, "DN", dayNight, 0);
            JsonStateBase.putInt(jsonObject, "SN", sleepNotice, 0);
            JsonStateBase.putInt(jsonObject, "ADAS", adasEnabled, -1);
            JsonStateBase.putInt(jsonObject, "VR", videoRecord, -1);
            JsonStateBase.putInt(jsonObject, "ALA", alarmLane, -1);
            JsonStateBase.putInt(jsonObject, "AF", alarmFatigue, -1);
            JsonStateBase.putInt(jsonObject, "ALE", alarmLeave, -1);
            JsonStateBase.putInt(jsonObject, "RN", recordNormal, -1);
            JsonStateBase.putInt(jsonObject, "AWS", alarmWarnSound, -1);
            JsonStateBase.putInt(jsonObject, "RO", recordOverwrite, -1);
            JsonStateBase.putInt(jsonObject, "RMS", recordMicSound, -1);
            JsonStateBase.putInt(jsonObject, "AM", alarmMute, -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getAlarmAccel() {
        return alarmAccel;
    }

    /**
     * Stores six raw codes without mapping them to 0 or 1. This is how a caller can set a field
     * back to -1, which the boolean setters cannot do.
     */
    public void setVideoOptions(int record, int lane, int fatigue, int leave, int normal, int warnSound) {
        videoRecord = record;
        alarmLane = lane;
        alarmFatigue = fatigue;
        alarmLeave = leave;
        recordNormal = normal;
        alarmWarnSound = warnSound;
    }

    @Override
    protected void fillSetting(VehicleSetting settingHolder) {
        super.fillSetting(settingHolder);
        // Places this instance in the holder's ext slot, which fromVehicle reads back.
        settingHolder.setExtSetting(this);
    }

    public void setAdasEnabled(boolean is) {
        boolToInt(is);
        // Boolean setters always store exactly 1 or 0.
        adasEnabled = is ? 1 : 0;
    }

    /**
     * Copies the 23 fields declared in this class and returns this for chaining. A null argument
     * leaves every field unchanged.
     */
    public DrivingAlertConfig copyFrom(DrivingAlertConfig other) {
        if (other != null) {
            cameraMode = other.cameraMode;
            smsEnabled = other.smsEnabled;
            autoUpload = other.autoUpload;
            accidentEnabled = other.accidentEnabled;
            videoRecord = other.videoRecord;
            videoLevel = other.videoLevel;
            videoQuality = other.videoQuality;
            adasEnabled = other.adasEnabled;
            alarmLane = other.alarmLane;
            alarmFatigue = other.alarmFatigue;
            alarmLeave = other.alarmLeave;
            alarmVoice = other.alarmVoice;
            recordNormal = other.recordNormal;
            alarmSpeed = other.alarmSpeed;
            noMove = other.noMove;
            alarmAccel = other.alarmAccel;
            alarmCollision = other.alarmCollision;
            alarmWarnSound = other.alarmWarnSound;
            dayNight = other.dayNight;
            sleepNotice = other.sleepNotice;
            recordOverwrite = other.recordOverwrite;
            recordMicSound = other.recordMicSound;
            alarmMute = other.alarmMute;
        }
        return this;
    }

    public String getAlarmAccelText() {
        return getLevelText(alarmAccel);
    }

    public void setAccidentEnabled(boolean is) {
        accidentEnabled = is;
    }

    /**
     * alarmSpeed goes through the delay labels, so the initial -2 yields null.
     */
    public String getAlarmSpeedText() {
        return getDelayText(alarmSpeed);
    }

    public void setRecordMicSound(boolean is) {
        boolToInt(is);
        recordMicSound = is ? 1 : 0;
    }

    /**
     * alarmVoice goes through the speed labels.
     */
    public String getAlarmVoiceText() {
        return getSpeedText(alarmVoice);
    }

    public void setAutoUpload(boolean auto) {
        autoUpload = auto;
    }

    /**
     * noMove goes through the network labels.
     */
    public String getNoMoveText() {
        return getNetworkText(noMove);
    }

    public void setAlarmMute(boolean is) {
        boolToInt(is);
        alarmMute = is ? 1 : 0;
    }

    public String getVideoQualityText() {
        return getResolutionText(videoQuality);
    }

    public void setAlarmFatigue(boolean alarm) {
        boolToInt(alarm);
        alarmFatigue = alarm ? 1 : 0;
    }

    public String getVideoLevelText() {
        return getDurationText(videoLevel);
    }

    public void setAlarmLane(boolean alarm) {
        boolToInt(alarm);
        alarmLane = alarm ? 1 : 0;
    }

    public void setAlarmAccel(int alarm) {
        alarmAccel = alarm;
    }

    public void setAlarmCollision(int alarm) {
        alarmCollision = alarm;
    }

    public void setAlarmLeave(boolean alarm) {
        boolToInt(alarm);
        alarmLeave = alarm ? 1 : 0;
    }

    /**
     * Loose test, so an unset -1 counts as enabled.
     */
    public boolean isAdasEnabled() {
        return isNonZero(adasEnabled);
    }

    public void setAlarmSpeed(int alarm) {
        alarmSpeed = alarm;
    }

    public void setAlarmWarnSound(boolean alarm) {
        boolToInt(alarm);
        alarmWarnSound = alarm ? 1 : 0;
    }

    public boolean isAccidentEnabled() {
        return accidentEnabled;
    }

    public void setAlarmVoice(int alarmVoice) {
        this.alarmVoice = alarmVoice;
    }

    public void setRecordNormal(boolean is) {
        boolToInt(is);
        recordNormal = is ? 1 : 0;
    }

    /**
     * Strict test, so only a stored 1 counts.
     */
    public boolean isRecordMicSound() {
        return isFlagSet(recordMicSound);
    }

    public void setDayNight(int dayNight) {
        this.dayNight = dayNight;
    }

    public void setVideoRecord(boolean alarm) {
        boolToInt(alarm);
        videoRecord = alarm ? 1 : 0;
    }

    public boolean isAutoUpload() {
        return autoUpload;
    }

    public void setNoMove(int noMove) {
        this.noMove = noMove;
    }

    public boolean isAlarmMute() {
        return isFlagSet(alarmMute);
    }

    public void setSleepNotice(int sleepNotice) {
        this.sleepNotice = sleepNotice;
    }

    public boolean isAlarmFatigue() {
        return isFlagSet(alarmFatigue);
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public boolean isAlarmLane() {
        return isFlagSet(alarmLane);
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    /**
     * Loose test, like isAdasEnabled.
     */
    public boolean isAlarmLeave() {
        return isNonZero(alarmLeave);
    }

    public boolean isAlarmWarnSound() {
        return isNonZero(alarmWarnSound);
    }

    public boolean isRecordNormal() {
        return isFlagSet(recordNormal);
    }

    public boolean isVideoRecord() {
        return isFlagSet(videoRecord);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DrivingAlertConfig) {
            DrivingAlertConfig other = (DrivingAlertConfig) obj;
            // Compares all 23 fields declared in this class, and only those.
            return other.cameraMode == cameraMode
                    && other.smsEnabled == smsEnabled
                    && other.autoUpload == autoUpload
                    && other.accidentEnabled == accidentEnabled
                    && other.videoRecord == videoRecord
                    && other.videoLevel == videoLevel
                    && other.videoQuality == videoQuality
                    && other.adasEnabled == adasEnabled
                    && other.alarmLane == alarmLane
                    && other.alarmFatigue == alarmFatigue
                    && other.alarmLeave == alarmLeave
                    && other.alarmVoice == alarmVoice
                    && other.recordNormal == recordNormal
                    && other.alarmSpeed == alarmSpeed
                    && other.noMove == noMove
                    && other.alarmAccel == alarmAccel
                    && other.alarmCollision == alarmCollision
                    && other.alarmWarnSound == alarmWarnSound
                    && other.dayNight == dayNight
                    && other.sleepNotice == sleepNotice
                    && other.recordOverwrite == recordOverwrite
                    && other.recordMicSound == recordMicSound
                    && other.alarmMute == alarmMute;
        }
        return false;
    }
}
