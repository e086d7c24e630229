package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.session.DeviceTypes;

/**
 * What a bound box can do, by its type.
 */
public class DeviceTypeUtils {

    /** The box's internal type id (0 without a box). */
    public static int getDeviceType(DEVICE device) {
        return DeviceTypes.getDeviceType(device);
    }

    /** True when boxes of this type read tyre pressures. */
    public static boolean isTirePressureSupported(int deviceType) {
        return DeviceTypes.isTypeWithFlagB(deviceType);
    }
}
