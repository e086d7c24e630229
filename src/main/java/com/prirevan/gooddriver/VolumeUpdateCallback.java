package com.prirevan.gooddriver;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * The tank volume was saved: kept on the vehicle and handed back.
 */
public class VolumeUpdateCallback extends ScreenRequestListener {
    private final VehicleOilVolumeActivity activity;
    private final int volume;

    public VolumeUpdateCallback(VehicleOilVolumeActivity activity, int volume) {
        super(activity);
        this.activity = activity;
        this.volume = volume;
    }

    @Override
    public void onPreExecute() {
        VehicleOilVolumeActivity.setViewsEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        activity.vehicle.setUV_OIL_VOLUME(volume);
        VehicleUtils.saveVehicle(activity.vehicle);
        finishWithResult(String.valueOf(volume));
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            VehicleOilVolumeActivity.setViewsEnabled(activity, true);
        }
    }
}
