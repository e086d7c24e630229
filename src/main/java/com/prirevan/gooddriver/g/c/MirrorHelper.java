package com.prirevan.gooddriver.g.c;

import android.content.Context;

import com.prirevan.gooddriver.capture.DeviceInfo;

/**
 * The mirror bound to a vehicle.
 */
public class MirrorHelper {

    /** True when the vehicle's mirror is of the second type (strap mount: no capture while parked). */
    public static boolean isStrapMountMirror(Context context, int vehicleId) {
        return DeviceInfo.isTypeTwoUsable(context, vehicleId);
    }
}
