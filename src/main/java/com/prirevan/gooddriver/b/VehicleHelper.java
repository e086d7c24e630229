package com.prirevan.gooddriver.b;

import android.app.Activity;
import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;

/**
 * Screens that belong to one vehicle.
 */
public class VehicleHelper {

    /** Opens the screen for the vehicle with this id. */
    public static void openActivity(Context context, int vehicleId, Class<?> cls) {
        VehicleController.startVehicleActivity(context, vehicleId, cls);
    }

    /** The vehicle named by the screen's "UV_ID" extra, or null. */
    public static USER_VEHICLE getCurrentVehicle(Activity activity) {
        return VehicleController.getVehicleFromIntent(activity);
    }
}
