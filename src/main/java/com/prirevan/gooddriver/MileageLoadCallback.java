package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.M_MESSAGE_O2O;

/**
 * The service shop's last message from the server is shown in the maintenance tab's shop panel.
 */
public class MileageLoadCallback extends ScreenRequestListener {
    private final MaintenanceVehicleActivity activity;

    public MileageLoadCallback(MaintenanceVehicleActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof M_MESSAGE_O2O) {
            MaintenanceVehicleActivity.callShowO2o(activity, (M_MESSAGE_O2O) object);
        }
    }
}
