/*
 * Base for manual fragments in the vehicle screens: backToMainActivity starts ManualMainActivity
 * with the given USER_MANUAL stored under its class name, and only then calls finish, so the new
 * screen launches before this one closes.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Intent;

import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.maintain.ManualMainActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;

public abstract class BaseManualFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    final void backToMainActivity(USER_MANUAL user_manual)
    {
        Intent intent = new Intent(getActivity(), ManualMainActivity.class);
        intent.putExtra(USER_MANUAL.class.getName(), user_manual);
        ActivityUtil.startActivity(getActivity(), intent);
        finish();
    }
}
