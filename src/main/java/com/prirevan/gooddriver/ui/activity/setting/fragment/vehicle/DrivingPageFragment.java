/*
 * Driving-page screen whose toHud opens HudFragment with the vehicle's UV_ID, and whose isMirror
 * returns false.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

public class DrivingPageFragment extends DrivingPageFragment_ {
    @Override
    protected boolean isMirror() {
        return false;
    }

    @Override
    protected void toHud(Context context, USER_VEHICLE uv) {
        HudFragment.start(context, uv.getUV_ID());
    }
}
