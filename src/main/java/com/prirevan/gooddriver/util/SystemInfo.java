package com.prirevan.gooddriver.util;

public class SystemInfo {

    public static String getSystemVersion() {
        return DeviceInfo.getSystemVersion();
    }

    public static String getSystemModel() {
        return DeviceInfo.getModel();
    }
}
