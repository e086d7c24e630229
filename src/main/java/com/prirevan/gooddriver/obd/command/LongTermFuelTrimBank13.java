/*
 * Decodes a fuel trim percentage as (byte × 100 / 128) − 100 and sets its label suffix from the
 * length of the chunk it read.
 */
package com.prirevan.gooddriver.obd.command;

public class LongTermFuelTrimBank13 extends PidItem {
    private static final String BASE_NAME = "长时燃油修正";

    /**
     * Starts as the bare base text and keeps the suffix of the last decoded chunk across later
     * calls.
     */
    private String trimText = null;

    public LongTermFuelTrimBank13() {
        super(7);
        this.trimText = BASE_NAME;
    }

    @Override
    public String getUnit() {
        return this.trimText;
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        for (String str : strArr) {
            // Four or more digits take the second byte and -Bank3; two or three take the first
            // byte and -Bank1, e.g. "A0" gives 160 × 100 / 128 − 100 = 25.0.
            if (str.length() >= 4) {
                setValue(PidItem.ValueFormat.roundOneDecimalValue((((float) (Integer.parseInt(str.substring(2, 4), 16) * 100)) / 128.0f) - 100.0f));
                this.trimText = BASE_NAME + " -Bank3";
                return;
            } else if (str.length() >= 2) {
                setValue(PidItem.ValueFormat.roundOneDecimalValue((((float) (Integer.parseInt(str.substring(0, 2), 16) * 100)) / 128.0f) - 100.0f));
                this.trimText = BASE_NAME + " -Bank1";
                return;
            }
        }
    }

    @Override
    public String getExtra() {
        return "%";
    }
}
