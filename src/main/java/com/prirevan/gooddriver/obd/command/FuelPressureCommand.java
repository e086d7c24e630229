/*
 * Reads PID 0x53 and records one pressure value from the first four hex digits of the first
 * long-enough reply block.
 */
package com.prirevan.gooddriver.obd.command;

public class FuelPressureCommand extends PidItem {

    public FuelPressureCommand() {
        super(0x53);
    }

    @Override
    protected void analyzeValues(String[] pidValueList) {
        for (String pidValue : pidValueList) {
            if (pidValue.length() < 4) continue;
            String stringValue = pidValue.substring(0, 4);
            // The raw value is divided by 200 and rounded to one decimal, e.g. 0x07D0 = 2000 gives
            // 10.0.
            addValue(ValueFormat.roundOneDecimalValue(Integer.parseInt(stringValue, 16) / 200F));
            return;
        }
    }
}
