/*
 * Reads PID 0x54 and records the first four hex digits of the first long-enough block minus 32767,
 * e.g. 0x7FFF gives 0 and 0x0000 gives -32767.
 */
package com.prirevan.gooddriver.obd.command;

public class ReferenceValueCommand extends PidItem {

    public ReferenceValueCommand() {
        super(0x54);
    }

    @Override
    protected void analyzeValues(String[] pidValueList) {
        for (String pidValue : pidValueList) {
            if (pidValue.length() < 4) continue;
            String stringValue = pidValue.substring(0, 4);
            addValue(Integer.parseInt(stringValue, 16) - 32767);
            return;
        }
    }
}
