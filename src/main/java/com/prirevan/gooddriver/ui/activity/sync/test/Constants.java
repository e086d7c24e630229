/*
 * Holds the network name prefix and numeric password for a wifi link.
 */
package com.prirevan.gooddriver.ui.activity.sync.test;

public class Constants {
    public static final String WIFI_NAME_PREFIX = "GOODDRIVER";

    public static final int WIFI_PASSWORD = 1234567890;
}
