/*
 * Decodes the first chunk with four or more hex digits as value × 2 / 65535; "8000" (32768) gives
 * about 1.00003, shown as 1.0.
 */
package com.prirevan.gooddriver.obd.command;

public class EquivalenceRatio extends PidItem {
    public EquivalenceRatio() {
        super(68);
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        for (String str : strArr) {
            if (str.length() >= 4) {
                setValue(PidItem.ValueFormat.roundOneDecimalValue((((float) (Integer.parseInt(str.substring(0, 4), 16) * 2)) * 1.0f) / 65535.0f));
                return;
            }
        }
    }
}
