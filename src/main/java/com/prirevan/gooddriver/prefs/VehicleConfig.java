package com.prirevan.gooddriver.prefs;

import android.content.Context;

public class VehicleConfig {

    /** The vehicle the screen works on (see {@link TempConfig#getUvId}). */
    public static int getVehicleId(Context context) {
        return TempConfig.getUvId(context);
    }
}
