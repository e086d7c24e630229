package com.prirevan.gooddriver;

import android.widget.TextView;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.util.StringUtils;

/**
 * The fuel warning levels of the vehicle's model: suburban (low), combined (middle) and urban
 * (high) consumption from the dictionary, in L/100KM.
 */
public class GearLoadCallback implements VehicleUtils.VehicleCallback {
    private final SettingVoiceFuelActivity activity;

    public GearLoadCallback(SettingVoiceFuelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVehicleNoFound() {
        activity.lowTv.setText("--");
        activity.midTv.setText("--");
        activity.highTv.setText("--");
    }

    @Override
    public void loadOldVehicle(DICT_VEHICLE dv) {
        show(dv.getDV_SUBURBAN_CONDITION(), dv.getDV_COMPREHENSIVE_CONDITION(), dv.getDV_URBAN_CONDITION());
    }

    @Override
    public void loadNewVehicle(DICT_VEHICLE_NEW dvn) {
        show(dvn.getDVN_SUBURBAN_CONDITION(), dvn.getDVN_COMPREHENSIVE_CONDITION(), dvn.getDVN_URBAN_CONDITION());
    }

    private void show(float low, float mid, float high) {
        set(activity.lowTv, low);
        set(activity.midTv, mid);
        set(activity.highTv, high);
    }

    private static void set(TextView view, float value) {
        view.setText(StringUtils.formatNumber((double) value) + "L/100KM");
    }
}
