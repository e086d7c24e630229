/*
 * Decodes the first byte of the first chunk with two or more hex digits as byte × 100 / 255; "80"
 * (128) gives about 50.2.
 */
package com.prirevan.gooddriver.obd.command;

public class ThrottlePosition extends PidItem {
    public ThrottlePosition() {
        super(69);
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        for (String str : strArr) {
            if (str.length() >= 2) {
                setValue(PidItem.ValueFormat.roundOneDecimalValue((((float) (Integer.parseInt(str.substring(0, 2), 16) * 100)) * 1.0f) / 255.0f));
                return;
            }
        }
    }
}
