package com.prirevan.gooddriver.data.drivesetting.setting.item;

import com.prirevan.gooddriver.setting.vehicle.DashboardSetting;

/**
 * One entry of the "US_VOICE_CUSTOMs" list of the drive setting JSON. It has the same keys
 * (ID, ON, TYPE, TIME, VALUE) as a dashboard item, so it is one.
 */
public class AlarmSetting extends DashboardSetting.DashboardItem {

    /** The dashboard item this entry stands for. */
    public DashboardSetting.DashboardItem toConfig() {
        return this;
    }
}
