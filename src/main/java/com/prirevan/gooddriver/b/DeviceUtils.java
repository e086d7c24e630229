package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.session.DeviceTypes;

/**
 * The bound box's type.
 */
public class DeviceUtils {

    /** The box's internal type id (0 without a box). */
    public static int parseDevice(DEVICE device) {
        return DeviceTypes.getDeviceType(device);
    }

    /** True when boxes of this type read tyre pressures. */
    public static boolean isSupportedDevice(int deviceType) {
        return DeviceTypes.isTypeWithFlagB(deviceType);
    }
}
