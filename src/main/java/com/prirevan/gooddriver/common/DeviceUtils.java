package com.prirevan.gooddriver.common;

public class DeviceUtils {
}
