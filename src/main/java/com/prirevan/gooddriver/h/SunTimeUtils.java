package com.prirevan.gooddriver.h;

import com.prirevan.gooddriver.tool.SolarTimeCalculator;

/**
 * Sunrise and sunset at a place, as "H:mm" text for today.
 */
public class SunTimeUtils {

    public static String getSunrise(Double latitude, Double longitude) {
        return SolarTimeCalculator.getSunriseString(latitude, longitude);
    }

    public static String getSunset(Double latitude, Double longitude) {
        return SolarTimeCalculator.getSunsetString(latitude, longitude);
    }
}
