package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.model.bean.DEVICE;

public class DeviceInfoUtils {

    public static String getDeviceAddress(DEVICE device) {
        return DeviceUtils.getBluetoothAddress(device);
    }

    public static int getDeviceType(DEVICE device) {
        return DeviceUtils.getDeviceType(device);
    }

    /** The box's shown name; null without a box. */
    public static String getDeviceName(DEVICE device) {
        return device == null ? null : device.getName();
    }
}
