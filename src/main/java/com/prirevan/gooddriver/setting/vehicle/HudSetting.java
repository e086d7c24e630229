/*
 * Holds a vehicle's HUD options: mirrored view, auto start and switch interval, orientation, hour
 * rules, a nested page layout and a raw JSON block. They are serialized under short keys, with the
 * page layout nested as JSON. buildHudSetting prepares the page layout before use: it creates it
 * when missing, puts a navigation page first, adds default pages, and adds a tire-pressure page on
 * one device family. fromVehicle reads the HUD slot of the vehicle's VehicleSetting, and
 * fillSetting writes into that slot. getSwitchInterval and getOrientation clamp stored values to
 * the accepted sets. isActiveNow checks the current hour against the hour ranges.
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.DriveSetting;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;
import com.prirevan.gooddriver.model.bean.US_HUD_SETTING;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.session.HudPageFactory;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HUD 相关的车辆设置：页面、反转显示、自动切换与时段规则。
 */
public class HudSetting extends VehicleSettingBase {

    private boolean reverseView = false;
    private boolean autoStart = false;
    private int switchInterval = 5;
    private int orientation = 0;
    /**
     * Stays null until it is set or read from "RTs".
     */
    private List<HourRange> timeRules = null;
    @Deprecated
    private boolean hudBrightnessByGps = false;
    @Deprecated
    private boolean colorChange = false;

    /**
     * The page layout, written under "ADR". iosSettings is carried as a raw JSONObject under
     * "IOS".
     */
    private US_HUD_SETTING hudSetting;
    private JSONObject iosSettings;

    /**
     * 取得 HUD 页面设置，缺省时生成默认页面，并确保存在导航页。
     */
    public static US_HUD_SETTING buildHudSetting(HudSetting hudConfig, USER_VEHICLE currentVehicle) {
        // Both arguments are dereferenced without checks, so neither may be null. A missing layout
        // is created and attached to hudConfig first, so the result is the config's own object.
        US_HUD_SETTING hudSetting = hudConfig.getHudSetting();
        if (hudSetting == null) {
            hudSetting = new US_HUD_SETTING();
            hudConfig.setHudSetting(hudSetting);
        }
        List<US_HUD_PAGE> pageItems = hudSetting.getUS_HUD_PAGEs();
        int deviceType = DeviceTypes.getDeviceType(currentVehicle.getDEVICE());
        // An empty or absent page list is rebuilt from the defaults for this device type.
        if (pageItems == null || pageItems.isEmpty()) {
            pageItems = HudPageFactory.getPagesWithTirePressure(deviceType);
            hudSetting.setUS_HUD_PAGEs(pageItems);
            // Index 0 places the navigation page ahead of the default pages.
            pageItems.add(0, HudPageFactory.createNavigationPage());
            // Flag-B devices also get current page 3 and page 1 recorded. The other branch checks
            // page 1 before adding a tire-pressure page.
            if (DeviceTypes.isTypeWithFlagB(deviceType)) {
                hudSetting.setCURRENT_PAGE(3);
                hudSetting.addPage(1);
            }
        } else {
            // A tire-pressure page is appended only for a flag-B device when page 1 is not yet
            // recorded and no full-page tire page exists. Page 1 is recorded either way.
            if (DeviceTypes.isTypeWithFlagB(deviceType) && !hudSetting.isPageAdd(1)) {
                boolean hasTirePressure = false;
                for (US_HUD_PAGE item : pageItems) {
                    if (item.isFullPageTire()) {
                        hasTirePressure = true;
                        break;
                    }
                }
                if (!hasTirePressure) {
                    pageItems.add(HudPageFactory.createTirePressurePage());
                }
                hudSetting.addPage(1);
            }
            US_HUD_PAGE navPage = null;
            for (US_HUD_PAGE page : pageItems) {
                if (page.isNaviPage()) {
                    navPage = page;
                    break;
                }
            }
            if (navPage != null) {
                // A navigation page whose R_H is not 2 takes its width, height and items from a
                // fresh navigation page. The page object itself stays at its place in the list.
                if (navPage.getR_H() != 2) {
                    US_HUD_PAGE newNavPage = HudPageFactory.createNavigationPage();
                    navPage.setC_W(newNavPage.getC_W());
                    navPage.setR_H(newNavPage.getR_H());
                    navPage.getUS_HUD_ITEMs().clear();
                    navPage.getUS_HUD_ITEMs().addAll(newNavPage.getUS_HUD_ITEMs());
                }
                // For example, a list holding only the navigation page gets the device's default
                // pages appended after it.
                if (pageItems.size() == 1) {
                    pageItems.addAll(HudPageFactory.getPagesWithTirePressure(deviceType));
                }
            } else {
                // With no navigation page in the list, a fresh one is inserted first.
                pageItems.add(0, HudPageFactory.createNavigationPage());
            }
        }
        return hudSetting;
    }

    public static HudSetting fromVehicle(Context context, USER_VEHICLE currentVehicle) {
        if (currentVehicle == null || currentVehicle.getUV_ID() == 0) {
            return null;
        }
        // Null for a missing vehicle or a UV_ID of 0. Otherwise returns the vehicle's HUD slot.
        VehicleSetting settingHolder = VehicleSetting.resolveForVehicle(context, currentVehicle);
        return settingHolder.getHudSetting();
    }

    @Override
    protected void _fromJson(JSONObject jsonObject) {
        super._fromJson(jsonObject);
        // Each read passes the field's current value as the fallback argument.
        reverseView = JsonStateBase.getState(jsonObject, "REV", reverseView);
        autoStart = JsonStateBase.getState(jsonObject, "AS", autoStart);
        switchInterval = JsonModel.getInt(jsonObject, "AST", switchInterval);
        orientation = JsonModel.getInt(jsonObject, "O", orientation);

        try {
            // getJSONArray throws when "RTs" is missing or not an array. The exception is ignored,
            // so timeRules keeps its previous value.
            timeRules = JsonModel.parseList(jsonObject.getJSONArray("RTs"), HourRange.class);
        } catch (JSONException ignored) {
        }

        String adrJson = JsonModel.getString(jsonObject, "ADR");
        // Unlike the other fields, a null result from "ADR" resets hudSetting to null instead of
        // keeping the old layout.
        hudSetting = adrJson == null ? null : (US_HUD_SETTING) new US_HUD_SETTING().parseJson(adrJson);

        try {
            // A missing "IOS" object throws and is ignored, so iosSettings keeps its previous
            // value.
            iosSettings = jsonObject.getJSONObject("IOS");
        } catch (JSONException ignored) {
        }

        hudBrightnessByGps = JsonStateBase.getState(jsonObject, "HBG", hudBrightnessByGps);
        colorChange = JsonStateBase.getState(jsonObject, "CC", colorChange);
    }

    @Override
    protected void _toJson(JSONObject jsonObject) {
        super._toJson(jsonObject);
        try {
            JsonStateBase.putState(jsonObject, "REV", reverseView, false);
            JsonStateBase.putState(jsonObject, "AS", autoStart, false);
            JsonStateBase.putInt(jsonObject, "AST", switchInterval, 5);
            JsonStateBase.putInt(jsonObject, "O", orientation, 0);
            jsonObject.put("RTs", JsonModel.toJsonArray(timeRules));
            // org.json removes a key when put is given null, so a null layout or iosSettings
            // leaves no "ADR" or "IOS" key.
            jsonObject.put("ADR", hudSetting == null ? null : hudSetting.toJsonObject());
            jsonObject.put("IOS", iosSettings);
            JsonStateBase.putState(jsonObject, "HBG", hudBrightnessByGps, false);
            JsonStateBase.putState(jsonObject, "CC", colorChange, false);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Only 20, 30 and 60 are accepted, and any other stored value reads as 30. The initial 5
     * therefore reads as 30, while the setter stores values unchecked.
     */
    public int getSwitchInterval() {
        return switchInterval == 20
                || switchInterval == 30
                || switchInterval == 60 ? switchInterval : 30;
    }

    /**
     * Returns null only when both sources are null. reverseView is the negation of US_HUD_NORMAL.
     * driveSetting is applied last, so it can overwrite what userSetting set.
     */
    static HudSetting fromSetting(USER_SETTING userSetting, DriveSetting driveSetting) {
        if (userSetting == null && driveSetting == null) {
            return null;
        }
        HudSetting config = new HudSetting();
        if (userSetting != null) {
            config.setReverseView(!userSetting.getUS_HUD_NORMAL());
            config.setColorChange(userSetting.getUS_HUD_AUTO_CHANGE_COLOR());
        }
        if (driveSetting != null) {
            driveSetting.applyHudDisplayConfig(config);
        }
        return config;
    }

    public HudSetting copyFrom(HudSetting other) {
        if (other != null) {
            reverseView = other.reverseView;
            autoStart = other.autoStart;
            switchInterval = other.switchInterval;
            orientation = other.orientation;
            try {
                // Rebuilds the rules by serializing and parsing them. If that fails, the exception
                // is printed and timeRules keeps its old value.
                timeRules = JsonModel.parseList(JsonModel.toJsonArray(other.timeRules), HourRange.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The page layout is rebuilt the same way, from its JSON form.
            hudSetting = other.hudSetting == null ? null : (US_HUD_SETTING) new US_HUD_SETTING().parseJson(other.hudSetting.toJsonObject());
            // Assigned by reference, so both configs hold the same JSONObject.
            iosSettings = other.iosSettings;
            hudBrightnessByGps = other.hudBrightnessByGps;
            colorChange = other.colorChange;
        }
        return this;
    }

    public void setSwitchInterval(int switchInterval) {
        this.switchInterval = switchInterval;
    }

    @Override
    protected void fillSetting(VehicleSetting settingHolder) {
        super.fillSetting(settingHolder);
        settingHolder.setHudSetting(this);
    }

    public void setHudSetting(US_HUD_SETTING hudSetting) {
        this.hudSetting = hudSetting;
    }

    public void setTimeRules(List<HourRange> timeRules) {
        this.timeRules = timeRules;
    }

    public void setIosSettings(JSONObject iosSettings) {
        this.iosSettings = iosSettings;
    }

    public void setAutoStart(boolean enableAutoStart) {
        autoStart = enableAutoStart;
    }

    public US_HUD_SETTING getHudSetting() {
        return hudSetting;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setColorChange(boolean is) {
        colorChange = is;
    }

    /**
     * Only 1 to 4 are accepted, and anything else reads as 1. The initial 0 therefore reads as 1.
     */
    public int getOrientation() {
        return orientation == 1 || orientation == 2
                || orientation == 3 || orientation == 4
                ? orientation : 1;
    }

    public void setHudBrightnessByGps(boolean is) {
        hudBrightnessByGps = is;
    }

    public List<HourRange> getTimeRules() {
        return timeRules;
    }

    public void setReverseView(boolean reverseView) {
        this.reverseView = reverseView;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isColorChange() {
        return colorChange;
    }

    public boolean isActiveNow() {
        // The ranges come from HourRange.defaultAllDayRanges applied to this config. The hour is 0
        // to 23 on the device clock.
        List<HourRange> allDayRanges = HourRange.defaultAllDayRanges(this);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The first range containing the hour decides the result, and an hour in no range gives
        // false. For example, at hour 22 a matching range with enabled false returns false.
        for (HourRange item : allDayRanges) {
            if (item.contains(hour)) {
                return item.getEnabled();
            }
        }
        return false;
    }

    public boolean isHudBrightnessByGps() {
        return hudBrightnessByGps;
    }

    public boolean isReverseView() {
        return reverseView;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HudSetting) {
            HudSetting other = (HudSetting) obj;
            // hudSetting is compared with a null check on both sides.
            return other.reverseView == reverseView
                    && other.autoStart == autoStart
                    && other.switchInterval == switchInterval
                    && other.orientation == orientation
                    && other.hudBrightnessByGps == hudBrightnessByGps
                    && other.colorChange == colorChange
                    && JsonStateBase.equals(other.timeRules, timeRules)
                    && (other.hudSetting == null ? hudSetting == null : other.hudSetting.equals(hudSetting));
        }
        return false;
    }
}
