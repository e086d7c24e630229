package com.prirevan.gooddriver.config;

import android.content.Context;

import com.prirevan.gooddriver.prefs.DeviceConfigHelper;

/**
 * Flags kept per vehicle (see {@link DeviceConfigHelper}).
 */
public class VehicleFlags {

    private final DeviceConfigHelper store;

    private VehicleFlags(Context context) {
        store = DeviceConfigHelper.create(context);
    }

    public static VehicleFlags getInstance(Context context) {
        return new VehicleFlags(context);
    }

    public boolean isFlagSet(int uvId, int flag) {
        return store.hasFlag(uvId, flag);
    }
}
