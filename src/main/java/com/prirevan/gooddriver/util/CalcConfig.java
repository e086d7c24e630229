package com.prirevan.gooddriver.util;

/**
 * How the drive's values are worked out.
 */
public class CalcConfig {

    /** MODE1: from the OBD box's data (the only mode the app starts a drive with). */
    public enum CalcMode {
        MODE1
    }
}
