package com.prirevan.gooddriver.util;

import android.content.Context;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceId(context);
    }

    public static String getSystemVersion() {
        return DeviceInfo.getSystemVersion();
    }

    public static String getSystemModel() {
        return DeviceInfo.getModel();
    }
}
