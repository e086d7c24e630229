/*
 * Builds intents that open a vehicle fragment inside this activity with the selected vehicle's id
 * attached, and lets those fragments turn the id back into a vehicle. The id is written as an
 * intent extra under "UV_ID" and read from the fragment's arguments under the same key, so both
 * sides must keep that key in step.
 */
package com.prirevan.gooddriver.ui.activity.vehicle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;

public class VehicleCommonActivity extends CommonTopFragmentActivity
{
    public static Intent bindVehicle(Intent intent, int _UV_ID)
    {
        // Ids of zero or below are not stored, so the fragment later reads the default 0 and looks
        // up vehicle 0.
        if (_UV_ID > 0) intent.putExtra("UV_ID", _UV_ID);
        return intent;
    }

    public static Intent getVehicleIntent(Context context, Class<? extends BaseVehicleFragment> fragmentClass)
    {
        return CommonFragmentActivity.getCommonIntent(context, VehicleCommonActivity.class, fragmentClass);
    }

    public static Intent getVehicleIntent(Context context, Class<? extends BaseVehicleFragment> fragmentClass, int _UV_ID)
    {
        return bindVehicle(getVehicleIntent(context, fragmentClass), _UV_ID);
    }

    public static void toVehicleActivity(Context context, Class<? extends BaseVehicleFragment> fragmentClass, int _UV_ID)
    {
        ActivityUtil.startActivity(context, getVehicleIntent(context, fragmentClass, _UV_ID));
    }

    public static abstract class BaseVehicleFragment extends CommonTopFragmentActivity.BaseCommonFragment
    {
        public final USER_VEHICLE getVehicle()
        {
            Bundle bundle = getArguments();
            // Without arguments there is no vehicle; with arguments but no id, the lookup is made
            // with 0.
            if (bundle == null) return null;
            int _UV_ID = bundle.getInt("UV_ID", 0);
            return VehicleController.getVehicleById(_UV_ID);
        }
    }
}
