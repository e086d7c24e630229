package com.prirevan.gooddriver;

import android.content.DialogInterface;
import android.view.View;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.util.JsonUtil;

/**
 * Turning off the manual check reminder was confirmed: it is stored with the vehicle's check
 * data, and the menu item goes.
 */
public class CloseRemindListener implements DialogInterface.OnClickListener {
    private final VehicleDetectManualActivity activity;

    public CloseRemindListener(VehicleDetectManualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.manual.setM_NO_REMIND(true);
        activity.vehicle.setUV_CHECKRESULT(JsonUtil.toJson(activity.detect));
        VehicleUtils.saveVehicle(activity.vehicle);
        activity.getTopRightView().setVisibility(View.GONE);
    }
}
