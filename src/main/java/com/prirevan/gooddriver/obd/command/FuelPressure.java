/*
 * Takes the first byte of the first chunk with two or more hex digits, times 3, unrounded; "64"
 * (100) gives 300.
 */
package com.prirevan.gooddriver.obd.command;

public class FuelPressure extends PidItem {
    public FuelPressure() {
        super(10);
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        for (String str : strArr) {
            if (str.length() >= 2) {
                setValue((float) (Integer.parseInt(str.substring(0, 2), 16) * 3));
                return;
            }
        }
    }
}
