package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The fuel ranking of the vehicle's model opens with the model's combined consumption.
 */
public class VehicleLoadCallback2 implements VehicleUtils.VehicleCallback {
    private final RouteSummaryStatisticActivity activity;

    public VehicleLoadCallback2(RouteSummaryStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVehicleNoFound() {
        ToastUtils.show("车型库中找不到该车型");
    }

    @Override
    public void loadOldVehicle(DICT_VEHICLE dv) {
        RouteSummaryStatisticActivity.showFuelRank(activity, dv.getDV_COMPREHENSIVE_CONDITION());
    }

    @Override
    public void loadNewVehicle(DICT_VEHICLE_NEW dvn) {
        RouteSummaryStatisticActivity.showFuelRank(activity, dvn.getDVN_COMPREHENSIVE_CONDITION());
    }
}
