/*
 * Holds a vehicle's automatic-connection options: the auto-check switch, hour ranges for
 * connecting, low-battery warning and threshold, Bluetooth closing, out-of-car detection, pairing,
 * background, retry and speed switches. It can be built from USER_SETTING columns merged with a
 * DriveSetting, loaded from the resolved VehicleSetting of a vehicle, or round-tripped through
 * JSON under short keys. saveVehicleSetting changes only the auto-check switch by copying the
 * stored setting into a fresh VehicleSetting and handing that to needsCacheUpdate. The int
 * switches backgroundState and speedSwitch hold 1 for on and -1 for off, and start at 0, which
 * neither enable setter writes.
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.DriveSetting;
import com.prirevan.gooddriver.data.setting.QuietTime;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.phone.DeviceType;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoConnectSetting extends VehicleSettingBase {
    // 自动检测开关
    private boolean autoCheck = false;
    // 自动连接时间段
    private List<HourRange> autoConnTimes;
    // 低电量提醒
    private boolean lbWarning = false;
    // 低电量提醒值
    private int lbWarningValue = 30;
    private boolean cancelAutoCheck = true;
    // 自动关闭蓝牙
    private boolean closeBluetooth = false;
    // 车外检测
    private boolean outState = false;
    // 自动配对OBD
    private boolean autoPair = false;
    // 后台连接检测
    private int backgroundState = 0;
    // 自动连接重连开启
    private boolean autoConnRetry = true;
    // 自动连接重连次数
    private int autoConnRetryTimes = 3;
    private boolean mixed = false;
    /**
     * Read through getSpeedSwitch, which maps anything other than -1, 0 or 1 to 0;
     * setSpeedSwitchEnabled writes only 1 or -1.
     */
    private int speedSwitch = 0;

    static AutoConnectSetting createFrom(USER_SETTING us, DriveSetting drivingConfig) {
        // Returns null only when both sources are null; otherwise a default instance is filled
        // from whichever sources are present.
        if (us == null && drivingConfig == null) return null;
        AutoConnectSetting asc = new AutoConnectSetting();
        // USER_SETTING columns map one-to-one; the stored connection times are parsed as QuietTime
        // entries and converted to HourRange.
        if (us != null) {
            asc.setAutoCheck(us.getUS_AUTO_CHECK());
            List<QuietTime> quietTimes = JsonModel.parseList(us.getUS_AUTO_CONN_TIMES(), QuietTime.class);
            asc.setAutoConnTimes(HourRange.fromEntries(quietTimes));
            asc.setLbWarning(us.getUS_LB_WARNING());
            asc.setLbWarningValue(us.getUS_LB_WARNING_VAL());
            asc.setCancelAutoCheck(us.getUS_AUTO_CANCEL_CHECK());
            asc.setCloseBluetooth(us.getUS_CLOSE_BLUETOOTH());
        }
        if (drivingConfig != null) {
            // Applied after the USER_SETTING values, so anything drivingConfig writes into asc
            // replaces them.
            drivingConfig.applyDrivingConfig(asc);
        }
        return asc;
    }

    public static boolean isEnabled(AutoConnectSetting asc) {
        // Null-safe: a missing setting counts as disabled.
        return asc != null && asc.isAutoCheck();
    }

    public static AutoConnectSetting load(Context context, USER_VEHICLE uv) {
        // A null vehicle or one with id 0 returns null.
        if (uv == null || uv.getUV_ID() == 0) return null;
        VehicleSetting vs = VehicleSetting.resolveForVehicle(context, uv);
        return vs.getConnectSetting();
    }

    public static void saveVehicleSetting(Context context, USER_VEHICLE uv, boolean isEnabled) {
        if (uv == null || uv.getUV_ID() == 0) return;
        // The new VehicleSetting carries only the sections changed here, keyed by the vehicle's
        // user id and vehicle id.
        VehicleSetting vs = new VehicleSetting();
        vs.setUserId(uv.getU_ID());
        vs.setVehicleId(uv.getUV_ID());
        VehicleSetting storeSetting = VehicleSetting.resolveForVehicle(context, uv);
        AutoConnectSetting asc = new AutoConnectSetting();
        // Starts from a copy of the stored connect setting so the other connection options are
        // kept; only autoCheck is overwritten.
        asc.copyFrom(storeSetting.getConnectSetting());
        vs.setConnectSetting(asc);
        asc.setAutoCheck(isEnabled);
        // Enabling also carries over the stored alert section with accident alerts switched off;
        // disabling leaves that section off the new VehicleSetting.
        if (isEnabled) {
            DrivingAlertConfig dac = new DrivingAlertConfig();
            dac.copyFrom(storeSetting.getExtSetting());
            vs.setExtSetting(dac);
            vs.getExtSetting().setAccidentEnabled(false);
        }

        // needsCacheUpdate receives only the partial VehicleSetting built above.
        vs.needsCacheUpdate(context, uv);
    }

    @Override
    protected void _fromJson(JSONObject object) {
        super._fromJson(object);
        autoCheck = JsonStateBase.getState(object, "AC", autoCheck);
        try {
            // getJSONArray throws when "ACTs" is missing or not an array; the exception is
            // swallowed, so the previous list stays.
            autoConnTimes = JsonModel.parseList(object.getJSONArray("ACTs"), HourRange.class);
        } catch (JSONException ignored) {
        }
        lbWarning = JsonStateBase.getState(object, "LW", lbWarning);
        lbWarningValue = JsonModel.getInt(object, "LWV", lbWarningValue);
        cancelAutoCheck = JsonStateBase.getState(object, "CAC", cancelAutoCheck);
        closeBluetooth = JsonStateBase.getState(object, "CB", closeBluetooth);
        outState = JsonStateBase.getState(object, "OUT", outState);
        autoPair = JsonStateBase.getState(object, "AP", autoPair);
        backgroundState = JsonModel.getInt(object, "BG", backgroundState);
        autoConnRetry = JsonStateBase.getState(object, "ACR", autoConnRetry);
        autoConnRetryTimes = JsonModel.getInt(object, "ACRT", autoConnRetryTimes);
        mixed = JsonStateBase.getState(object, "MIX", mixed);
        speedSwitch = JsonModel.getInt(object, "SS", speedSwitch);
    }

    @Override
    protected void _toJson(JSONObject object) {
        super._toJson(object);
        try {
            // The fourth argument of each helper repeats the field's initializer (false, 30, true,
            // 3 and so on); keep them in step.
            JsonStateBase.putState(object, "AC", autoCheck, false);
            // ACTs is written with object.put instead of a helper; a JSONException here skips
            // every key after it in this block.
            object.put("ACTs", JsonModel.toJsonArray(autoConnTimes));
            JsonStateBase.putState(object, "LW", lbWarning, false);
            JsonStateBase.putInt(object, "LWV", lbWarningValue, 30);
            JsonStateBase.putState(object, "CAC", cancelAutoCheck, true);
            JsonStateBase.putState(object, "CB", closeBluetooth, false);
            JsonStateBase.putState(object, "OUT", outState, false);
            JsonStateBase.putState(object, "AP", autoPair, false);
            JsonStateBase.putInt(object, "BG", backgroundState, 0);
            JsonStateBase.putState(object, "ACR", autoConnRetry, true);
            JsonStateBase.putInt(object, "ACRT", autoConnRetryTimes, 3);
            JsonStateBase.putState(object, "MIX", mixed, false);
            JsonStateBase.putInt(object, "SS", speedSwitch, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getAutoConnRetryTimes() {
        return autoConnRetryTimes;
    }

    public void setAutoConnRetryTimes(int autoConnRetryTimes) {
        this.autoConnRetryTimes = autoConnRetryTimes;
    }

    @Override
    protected void fillSetting(VehicleSetting vehicleSetting) {
        super.fillSetting(vehicleSetting);
        vehicleSetting.setConnectSetting(this);
    }

    public void setAutoConnTimes(List<HourRange> autoConnTimes) {
        this.autoConnTimes = autoConnTimes;
    }

    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    public AutoConnectSetting copyFrom(AutoConnectSetting asc) {
        if (asc != null) {
            autoCheck = asc.autoCheck;
            try {
                // The hour ranges are rebuilt through a JSON round trip instead of taking the
                // source list reference; if that fails, autoConnTimes keeps its old value and the
                // remaining fields are still copied.
                autoConnTimes = JsonModel.parseList(JsonModel.toJsonArray(asc.autoConnTimes), HourRange.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            lbWarning = asc.lbWarning;
            lbWarningValue = asc.lbWarningValue;
            cancelAutoCheck = asc.cancelAutoCheck;
            closeBluetooth = asc.closeBluetooth;
            outState = asc.outState;
            autoPair = asc.autoPair;
            backgroundState = asc.backgroundState;
            autoConnRetry = asc.autoConnRetry;
            autoConnRetryTimes = asc.autoConnRetryTimes;
            mixed = asc.mixed;
            speedSwitch = asc.speedSwitch;
        }
        return this;
    }

    public List<HourRange> getAutoConnTimes() {
        return autoConnTimes;
    }

    public void setLbWarningValue(int lbWarningValue) {
        this.lbWarningValue = lbWarningValue;
    }

    public void setAutoConnRetry(boolean autoConnRetry) {
        this.autoConnRetry = autoConnRetry;
    }

    public int getLbWarningValue() {
        return lbWarningValue;
    }

    public void setBackgroundState(int backgroundState) {
        this.backgroundState = backgroundState;
    }

    public void setCancelAutoCheck(boolean cancelAutoCheck) {
        this.cancelAutoCheck = cancelAutoCheck;
    }

    public int getSpeedSwitch() {
        // Values other than -1, 0 and 1 read as 0; for example, a stored 2 returns 0.
        if (speedSwitch != -1 && speedSwitch != 0 && speedSwitch != 1) return 0;
        return speedSwitch;
    }

    public void setSpeedSwitch(int speedSwitch) {
        this.speedSwitch = speedSwitch;
    }

    public void setLbWarning(boolean lbWarning) {
        this.lbWarning = lbWarning;
    }

    public void setCloseBluetooth(boolean closeBluetooth) {
        this.closeBluetooth = closeBluetooth;
    }

    public boolean isAutoCheck() {
        return autoCheck;
    }

    @Override
    public boolean equals(Object o) {
        boolean e = o instanceof AutoConnectSetting;
        if (e) {
            AutoConnectSetting asc = (AutoConnectSetting) o;
            // Scalar fields compare directly; the hour-range lists are compared through
            // JsonStateBase.equals.
            e = asc.autoCheck == autoCheck
                    && asc.lbWarning == lbWarning
                    && asc.lbWarningValue == lbWarningValue
                    && asc.cancelAutoCheck == cancelAutoCheck
                    && asc.closeBluetooth == closeBluetooth
                    && asc.outState == outState
                    && asc.autoPair == autoPair
                    && asc.backgroundState == backgroundState
                    && asc.autoConnRetry == autoConnRetry
                    && asc.autoConnRetryTimes == autoConnRetryTimes
                    && asc.mixed == mixed
                    && asc.speedSwitch == speedSwitch
                    && JsonStateBase.equals(asc.autoConnTimes, autoConnTimes);
        }
        return e;
    }

    public void setBackgroundEnabled(boolean enable) {
        // Writes only 1 or -1, so after this call isBackgroundEnabled no longer reaches its
        // default branch.
        backgroundState = enable ? 1 : -1;
    }

    public boolean isAutoConnRetry() {
        return autoConnRetry;
    }

    public void setOutState(boolean outState) {
        this.outState = outState;
    }

    public boolean isCancelAutoCheck() {
        return cancelAutoCheck;
    }

    public void setMixed(boolean mixed) {
        this.mixed = mixed;
    }

    public boolean isLbWarning() {
        return lbWarning;
    }

    public void setSpeedSwitchEnabled(boolean enabled) {
        // Like setBackgroundEnabled, this never writes 0, so getSpeedSwitch then returns exactly 1
        // or -1.
        speedSwitch = enabled ? 1 : -1;
    }

    public boolean isCloseBluetooth() {
        return closeBluetooth;
    }

    public void setAutoPair(boolean autoPair) {
        this.autoPair = autoPair;
    }

    public boolean isInAutoConnTime() {
        // The ranges come from HourRange.defaultDaytimeRanges given this setting, not straight
        // from autoConnTimes.
        List<HourRange> connTimes = HourRange.defaultDaytimeRanges(this);
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23 in the default time zone.
        int now = calendar.get(Calendar.HOUR_OF_DAY);
        // The first range containing the hour decides and returns its enabled flag; if two ranges
        // both contain the hour, the later one is never consulted, and an hour in no range gives
        // false.
        for (HourRange t : connTimes) {
            if (t.contains(now)) return t.getEnabled();
        }
        return false;
    }

    public boolean isBackgroundEnabled() {
        // an unset state falls back to the device default
        switch (backgroundState) {
            // This branch covers the initial 0 as well as out-of-range values such as 2, all
            // returning DeviceType.smartOrange.
            default:
                return DeviceType.smartOrange;
            case -1:
                return false;
            case 1:
                return true;
        }
    }

    public boolean isOutState() {
        return outState;
    }

    public boolean isMixed() {
        return mixed;
    }

    public boolean isAutoPair() {
        return autoPair;
    }
}
