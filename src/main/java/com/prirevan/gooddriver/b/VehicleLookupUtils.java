package com.prirevan.gooddriver.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;

import java.util.List;

/**
 * Vehicle lookups for screens: by id, from the "UV_ID" intent extra, the shown vehicle, and
 * intents that carry a vehicle id.
 */
public class VehicleLookupUtils {

    public static USER_VEHICLE getVehicleById(int uvId) {
        return VehicleController.getVehicleById(uvId);
    }

    /** The vehicle named by the activity's "UV_ID" extra, or null. */
    public static USER_VEHICLE getVehicleFromIntent(Activity activity) {
        return VehicleController.getVehicleFromIntent(activity);
    }

    /** The vehicle shown now (falls back to the default vehicle). */
    public static USER_VEHICLE getShownVehicle(Context context) {
        return VehicleController.getShowVehicle();
    }

    public static USER_VEHICLE getShownVehicle() {
        return VehicleController.getShowVehicle();
    }

    /** Makes the vehicle the shown one. */
    public static void setShownVehicle(Context context, USER_VEHICLE vehicle) {
        VehicleController.setShowVehicle(context, vehicle);
        VehicleController.setCurrentVehicle(vehicle);
    }

    public static Intent createVehicleIntent(Context context, int uvId, Class<?> cls) {
        return VehicleController.createVehicleIntent(context, uvId, cls);
    }

    public static void startVehicleActivity(Context context, int uvId, Class<?> cls) {
        VehicleController.startVehicleActivity(context, uvId, cls);
    }

    public static List<USER_VEHICLE> getUserVehicles() {
        return VehicleController.getUserVehicles();
    }
}
