/*
 * Rearview driving-page screen: toHud opens HudFragmentRearview with the vehicle's UV_ID, and
 * isMirror returns false.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

public class DrivingPageFragmentRearview extends DrivingPageFragment_ {
    @Override
    protected void toHud(Context context, USER_VEHICLE uv) {
        HudFragmentRearview.start(context, uv.getUV_ID());
    }

    @Override
    protected boolean isMirror() {
        return false;
    }
}
