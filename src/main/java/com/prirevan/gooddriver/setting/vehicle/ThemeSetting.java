package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import org.json.JSONException;
import org.json.JSONObject;

/** 仪表盘主题设置: the id of the theme chosen for the vehicle (0 is the default theme). */
public class ThemeSetting extends VehicleSettingBase {
    private int themeId = 0;

    @Override
    protected void _fromJson(JSONObject jsonObject) {
        super._fromJson(jsonObject);
        themeId = JsonModel.getInt(jsonObject, "ID", themeId);
    }

    @Override
    protected void _toJson(JSONObject jsonObject) {
        super._toJson(jsonObject);
        try {
            JsonStateBase.putInt(jsonObject, "ID", themeId, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillSetting(VehicleSetting setting) {
        super.fillSetting(setting);
        setting.setThemeSetting(this);
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    /** Chooses the theme and saves it with the vehicle's settings. */
    public void changeTheme(Context context, USER_VEHICLE vehicle, int themeId) {
        this.themeId = themeId;
        uploadVehicle(context, vehicle);
    }

    public ThemeSetting copyFrom(ThemeSetting setting) {
        if (setting != null) {
            themeId = setting.themeId;
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ThemeSetting && ((ThemeSetting) o).themeId == themeId;
    }
}
