/*
 * Decodes a one-byte angle in half-degree steps offset by 64, and encodes it back for formatValue.
 */
package com.prirevan.gooddriver.obd.command;

public class IgnitionAdvanceAngle extends PidItem {
    public IgnitionAdvanceAngle() {
        super(14);
    }

    @Override
    public String getUnit() {
        return "点火提前角";
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        for (String str : strArr) {
            if (str.length() >= 2) {
                // Example: "80" is 128, halved to 64, minus 64 gives 0.0.
                setValue(PidItem.ValueFormat.roundOneDecimalValue((((float) Integer.parseInt(str.substring(0, 2), 16)) / 2.0f) - 64.0f));
                return;
            }
        }
    }

    @Override
    protected String formatValue(float f) {
        // Inverse: 10.0 becomes (10 + 64) × 2 = 148, hex "94".
        return PidItem.padLeft(Integer.toHexString((int) ((f + 64.0f) * 2.0f)), 2);
    }

    @Override
    public String getExtra() {
        return "°";
    }
}
