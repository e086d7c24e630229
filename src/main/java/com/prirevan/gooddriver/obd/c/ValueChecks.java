package com.prirevan.gooddriver.obd.c;

import com.prirevan.gooddriver.obd.command.CheckItem;

/**
 * Checks on values read from the vehicle.
 */
public class ValueChecks
{
    /** True when the value is a real reading, not one of the "no value" markers. */
    public static boolean isValidValue(float value)
    {
        return CheckItem.isValidValue(value);
    }
}
