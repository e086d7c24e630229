/*
 * Uses the first byte of the first chunk with two or more hex digits unchanged as the pressure, so
 * "65" gives 101; formatValue stays inherited.
 */
package com.prirevan.gooddriver.obd.command;

public class IntakeManifoldPressure extends PidItem {
    public IntakeManifoldPressure() {
        super(11);
    }

    @Override
    public String getUnit() {
        return "进气歧管绝对压力";
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        for (String str : strArr) {
            if (str.length() >= 2) {
                setValue((float) Integer.parseInt(str.substring(0, 2), 16));
                return;
            }
        }
    }

    @Override
    public String getExtra() {
        return "kPa";
    }
}
