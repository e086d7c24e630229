package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.List;

/**
 * The vehicle's maintenance records: the latest one is shown as the last maintenance, and the next
 * maintenance is forecast from it.
 */
public class VehicleLoadCallback extends ScreenRequestListener {
    private final MaintenanceVehicleActivity activity;
    private final USER_VEHICLE vehicle;

    public VehicleLoadCallback(MaintenanceVehicleActivity activity, USER_VEHICLE vehicle) {
        super(activity);
        this.activity = activity;
        this.vehicle = vehicle;
    }

    @Override
    public void onSucceed(Object object) {
        USER_MAINTAIN latest = null;
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (!(o instanceof USER_MAINTAIN)) {
                    continue;
                }
                USER_MAINTAIN maintain = (USER_MAINTAIN) o;
                if (latest == null || (maintain.getUM_MAINTAIN_TIME() != null && (latest.getUM_MAINTAIN_TIME() == null
                        || maintain.getUM_MAINTAIN_TIME().after(latest.getUM_MAINTAIN_TIME())))) {
                    latest = maintain;
                }
            }
        }
        MaintenanceVehicleActivity.callShowLastRecord(activity, latest);
        activity.showForecast(vehicle, latest);
    }
}
