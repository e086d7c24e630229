package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * Reads the vehicle's oil prices as kept for the signed-in user, shows them and then loads the
 * fuel cost statistics. With showDialog a progress view covers the page meanwhile.
 */
public class OilPriceLoadTask extends AsyncTask<Void, Void, USER_VEHICLE> {
    private final VehicleOilPriceActivity activity;
    private final boolean showDialog;

    public OilPriceLoadTask(VehicleOilPriceActivity activity, boolean showDialog) {
        this.activity = activity;
        this.showDialog = showDialog;
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            activity.showLoading("正在加载...");
        }
    }

    @Override
    protected USER_VEHICLE doInBackground(Void... params) {
        return activity.vehicle == null ? null : VehicleUtils.findVehicleById(activity.vehicle.getUV_ID());
    }

    @Override
    protected void onPostExecute(USER_VEHICLE vehicle) {
        if (showDialog) {
            activity.hideLoading();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (vehicle != null) {
            activity.vehicle = vehicle;
        }
        activity.refreshPriceViews();
        VehicleOilPriceActivity.loadOilCostStatistics(activity);
    }
}
