/*
 * Holds a vehicle's schedule options: a mode code, a schedule type, boolean switches and start and
 * end times as "HH:mm" text. They are serialized under short keys through _fromJson and _toJson.
 * fromVehicle reads the navi slot of the vehicle's VehicleSetting, which fillSetting fills.
 * parseTimeMillis turns a stored time into today's timestamp at that hour and minute.
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.data.setting.NotifySetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时日夜模式等车辆设置。
 */
public class ScheduleConfig extends VehicleSettingBase {

    /**
     * Each initializer matches the default passed for its key in _toJson, so the two must change
     * together.
     */
    private int mode = 1;
    private int scheduleType = 0;
    private boolean timedMode = false;
    private boolean autoNightMode = true;
    private boolean speedCameraEnabled = false;
    /**
     * Null means unset. The getters then substitute "06:00" for startTime and "18:00" for endTime.
     */
    private String startTime;
    private String endTime;
    private boolean smartMode = true;
    @Deprecated
    private boolean autoIllumination = true;
    @Deprecated
    private boolean remoteReset = true;

    /**
     * 将 "HH:mm" 时间换算为今天该时刻的毫秒数，解析失败时取当前时刻。
     */
    public static long parseTimeMillis(String time) {
        // Text that fails to parse as "HH:mm" falls back to the current moment.
        Date date = DateUtils.parseDateWithPattern(time, "HH:mm");
        if (date == null) {
            date = new Date();
        }
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        // Only the hour and minute are replaced on today's calendar, so seconds and milliseconds
        // come from now. For example, "07:30" parsed at 14:05:12.345 gives today 07:30:12.345.
        Calendar nowCal = Calendar.getInstance();
        nowCal.set(Calendar.HOUR_OF_DAY, dateCal.get(Calendar.HOUR_OF_DAY));
        nowCal.set(Calendar.MINUTE, dateCal.get(Calendar.MINUTE));
        return nowCal.getTimeInMillis();
    }

    /**
     * A null holder gives null, and any other holder is converted by its own toConfig.
     */
    static ScheduleConfig fromScheduleHolder(NotifySetting scheduleHolder) {
        if (scheduleHolder == null) {
            return null;
        }
        return scheduleHolder.toConfig();
    }

    /**
     * Null for a missing vehicle or a UV_ID of 0. Otherwise returns the vehicle's navi slot.
     */
    public static ScheduleConfig fromVehicle(Context context, USER_VEHICLE currentVehicle) {
        if (currentVehicle == null || currentVehicle.getUV_ID() == 0) {
            return null;
        }
        VehicleSetting settingHolder = VehicleSetting.resolveForVehicle(context, currentVehicle);
        return settingHolder.getNaviSetting();
    }

    @Override
    protected void _fromJson(JSONObject jsonObject) {
        super._fromJson(jsonObject);
        mode = JsonModel.getInt(jsonObject, "B", mode);
        scheduleType = JsonModel.getInt(jsonObject, "ST", scheduleType);
        timedMode = JsonStateBase.getState(jsonObject, "T", timedMode);
        autoNightMode = JsonStateBase.getState(jsonObject, "AN", autoNightMode);
        speedCameraEnabled = JsonStateBase.getState(jsonObject, "SC", speedCameraEnabled);
        // Unlike the other fields, the time strings are read with no fallback argument.
        startTime = JsonModel.getString(jsonObject, "SCD");
        endTime = JsonModel.getString(jsonObject, "SCN");
        smartMode = JsonStateBase.getState(jsonObject, "SM", smartMode);
        autoIllumination = JsonStateBase.getState(jsonObject, "AI", autoIllumination);
        remoteReset = JsonStateBase.getState(jsonObject, "RR", remoteReset);
    }

    @Override
    protected void _toJson(JSONObject jsonObject) {
        super._toJson(jsonObject);
        try {
            JsonStateBase.putInt(jsonObject, "B", mode, 1);
            JsonStateBase.putInt(jsonObject, "ST", scheduleType, 0);
            JsonStateBase.putState(jsonObject, "T", timedMode, false);
            JsonStateBase.putState(jsonObject, "AN", autoNightMode, true);
            JsonStateBase.putState(jsonObject, "SC", speedCameraEnabled, false);
            // The times are written without a default argument, unlike the other keys.
            JsonStateBase.put(jsonObject, "SCD", startTime);
            JsonStateBase.put(jsonObject, "SCN", endTime);
            JsonStateBase.putState(jsonObject, "SM", smartMode, true);
            JsonStateBase.putState(jsonObject, "AI", autoIllumination, true);
            JsonStateBase.putState(jsonObject, "RR", remoteReset, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies all ten fields and returns this for chaining. A null argument leaves every field
     * unchanged. The time strings are immutable, so sharing them is harmless.
     */
    public ScheduleConfig copyFrom(ScheduleConfig other) {
        if (other != null) {
            mode = other.mode;
            scheduleType = other.scheduleType;
            timedMode = other.timedMode;
            autoNightMode = other.autoNightMode;
            speedCameraEnabled = other.speedCameraEnabled;
            startTime = other.startTime;
            endTime = other.endTime;
            smartMode = other.smartMode;
            autoIllumination = other.autoIllumination;
            remoteReset = other.remoteReset;
        }
        return this;
    }

    public String getStartTime() {
        return startTime == null ? "06:00" : startTime;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void fillSetting(VehicleSetting settingHolder) {
        super.fillSetting(settingHolder);
        // Places this instance in the holder's navi slot, which fromVehicle reads back.
        settingHolder.setNaviSetting(this);
    }

    public void setAutoIllumination(boolean is) {
        autoIllumination = is;
    }

    public String getEndTime() {
        return endTime == null ? "18:00" : endTime;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setAutoNightMode(boolean is) {
        autoNightMode = is;
    }

    public int getMode() {
        return mode;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setRemoteReset(boolean remoteReset) {
        this.remoteReset = remoteReset;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setSmartMode(boolean is) {
        smartMode = is;
    }

    public void setSpeedCameraEnabled(boolean is) {
        speedCameraEnabled = is;
    }

    public boolean isAutoNightMode() {
        return autoNightMode;
    }

    public void setTimedMode(boolean is) {
        timedMode = is;
    }

    public boolean isSmartMode() {
        return smartMode;
    }

    public boolean isTimedMode() {
        return timedMode;
    }

    @Override
    public boolean equals(Object candidate) {
        if (candidate instanceof ScheduleConfig) {
            ScheduleConfig other = (ScheduleConfig) candidate;
            // Compares all ten fields. The two time strings go through JsonStateBase.equals rather
            // than ==.
            return other.mode == mode
                    && other.scheduleType == scheduleType
                    && other.timedMode == timedMode
                    && other.autoNightMode == autoNightMode
                    && other.speedCameraEnabled == speedCameraEnabled
                    && other.smartMode == smartMode
                    && other.autoIllumination == autoIllumination
                    && other.remoteReset == remoteReset
                    && JsonStateBase.equals(other.startTime, startTime)
                    && JsonStateBase.equals(other.endTime, endTime);
        }
        return false;
    }
}
