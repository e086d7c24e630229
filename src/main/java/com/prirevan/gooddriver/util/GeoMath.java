package com.prirevan.gooddriver.util;

public class GeoMath {

    public static double abs(double value) {
        return Math.abs(value);
    }
}
