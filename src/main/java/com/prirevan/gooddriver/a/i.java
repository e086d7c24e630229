package com.prirevan.gooddriver.a;

import android.content.Context;

import com.prirevan.gooddriver.config.VehicleFlags;

/**
 * Flags kept per vehicle (guides seen, features tried).
 */
public class i {

    private final VehicleFlags flags;

    private i(VehicleFlags flags) {
        this.flags = flags;
    }

    public static i a(Context context) {
        return new i(VehicleFlags.getInstance(context));
    }

    /** True when the flag is set for the vehicle. */
    public boolean b(int vehicleId, int flag) {
        return flags.isFlagSet(vehicleId, flag);
    }
}
