package com.prirevan.gooddriver.a;

import android.content.Context;

import com.prirevan.gooddriver.config.VehicleFlags;

/**
 * Flags kept per vehicle (guides seen, features tried).
 */
public class VehicleFlagPrefs {

    private final VehicleFlags flags;

    private VehicleFlagPrefs(VehicleFlags flags) {
        this.flags = flags;
    }

    public static VehicleFlagPrefs create(Context context) {
        return new VehicleFlagPrefs(VehicleFlags.getInstance(context));
    }

    /** True when the flag is set for the vehicle. */
    public boolean isFlagSet(int vehicleId, int flag) {
        return flags.isFlagSet(vehicleId, flag);
    }
}
