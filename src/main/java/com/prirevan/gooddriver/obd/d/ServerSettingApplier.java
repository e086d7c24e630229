package com.prirevan.gooddriver.obd.d;

import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.session.VehicleController;

/**
 * Applies settings that changed on the server to the box connection.
 */
public class ServerSettingApplier {

    /** Saves the shown vehicle's settings again and restarts automatic connecting with them. */
    public static void applyChangedSettings(Context context) {
        MainApp.instance.applyVehicle(VehicleController.getShowVehicle());
    }
}
