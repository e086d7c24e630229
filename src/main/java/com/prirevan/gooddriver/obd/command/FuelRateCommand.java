/*
 * Reads PID 0x50. It uses the first block with at least eight hex digits, but decodes only that
 * block's first byte, e.g. 0x0A gives 10 × 10 = 100.
 */
package com.prirevan.gooddriver.obd.command;

public class FuelRateCommand extends PidItem {

    public FuelRateCommand() {
        super(0x50);
    }

    @Override
    protected void analyzeValues(String[] pidValueList) {
        for (String pidValue : pidValueList) {
            if (pidValue.length() < 8) continue;
            String stringValue = pidValue.substring(0, 2);
            addValue(Integer.parseInt(stringValue, 16) * 10);
            return;
        }
    }
}
