/*
 * Decodes a one-byte temperature offset by 40, so the range starts at -40, and encodes it back for
 * formatValue.
 */
package com.prirevan.gooddriver.obd.command;

public class IntakeAirTemperature extends PidItem {
    public IntakeAirTemperature() {
        super(15);
    }

    @Override
    public String getUnit() {
        return "进气温度";
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        for (String str : strArr) {
            if (str.length() >= 2) {
                // Example: "5A" is 90, minus 40 gives 50; formatValue turns 50 back into "5a".
                setValue((float) (Integer.parseInt(str.substring(0, 2), 16) - 40));
                return;
            }
        }
    }

    @Override
    protected String formatValue(float f) {
        return PidItem.padLeft(Integer.toHexString((int) (f + 40.0f)), 2);
    }

    @Override
    public String getExtra() {
        return "℃";
    }
}
