/*
 * Reads PID 0x21 and records one unsigned value: the first four hex digits of the first reply
 * block that has at least four, e.g. 0x0100 gives 256.
 */
package com.prirevan.gooddriver.obd.command;

public class BarometricPressureCommand2 extends PidItem {

    public BarometricPressureCommand2() {
        super(0x21);
    }

    @Override
    protected void analyzeValues(String[] pidValueList) {
        for (String pidValue : pidValueList) {
            if (pidValue.length() < 4) continue;
            String stringValue = pidValue.substring(0, 4);
            addValue(Integer.parseInt(stringValue, 16));
            return;
        }
    }
}
