/*
 * Decodes engine speed from two-byte reply chunks in quarter-revolution steps and encodes it back
 * the same way.
 */
package com.prirevan.gooddriver.obd.command;

public class EngineRpm extends PidItem {
    public EngineRpm() {
        super(12);
    }

    @Override
    public String getUnit() {
        return "发动机转速";
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        // Integer.MAX_VALUE marks that no usable chunk has been seen; across all chunks the
        // largest value under 61440 is kept, and shorter chunks are ignored.
        int i = Integer.MAX_VALUE;
        for (String str : strArr) {
            if (str.length() >= 4) {
                int parseInt = Integer.parseInt(str.substring(0, 4), 16);
                if (parseInt < 61440 && (i == Integer.MAX_VALUE || parseInt >= i)) {
                    i = parseInt;
                }
            }
        }
        if (i != Integer.MAX_VALUE) {
            // Example: "1AF8" is 6904, and 6904 / 4 gives 1726.0.
            setValue(PidItem.ValueFormat.roundOneDecimalValue(((float) i) / 4.0f));
        }
    }

    @Override
    protected String formatValue(float f) {
        return PidItem.padLeft(Integer.toHexString(Math.round(f * 4.0f)), 4);
    }

    @Override
    public String getExtra() {
        return "r/min";
    }
}
