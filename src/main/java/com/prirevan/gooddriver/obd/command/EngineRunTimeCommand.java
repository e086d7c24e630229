/*
 * Reads PID 0x1F and records the first four hex digits of the first long-enough reply block as an
 * unsigned integer, e.g. 0x012C gives 300.
 */
package com.prirevan.gooddriver.obd.command;

public class EngineRunTimeCommand extends PidItem {

    public EngineRunTimeCommand() {
        super(0x1F);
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
