/*
 * Decodes speed as a raw one-byte value across all reply chunks, can be set directly, and encodes
 * back for formatValue.
 */
package com.prirevan.gooddriver.obd.command;

public class VehicleSpeed extends PidItem {
    public VehicleSpeed() {
        super(13);
    }

    @Override
    public String getUnit() {
        return "车速";
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        // Keeps the largest byte over all chunks, skipping 255; chunks "3C" and "40" give 64, and
        // a reply of only 255s leaves the value untouched.
        int i = Integer.MAX_VALUE;
        for (String str : strArr) {
            if (str.length() >= 2) {
                int parseInt = Integer.parseInt(str.substring(0, 2), 16);
                if (parseInt != 255 && (i == Integer.MAX_VALUE || parseInt >= i)) {
                    i = parseInt;
                }
            }
        }
        if (i != Integer.MAX_VALUE) {
            setValue((float) i);
        }
    }

    public void setSpeed(float f) {
        setValue(f);
    }

    @Override
    protected String formatValue(float f) {
        // The cast truncates, so 59.9 encodes as 59, hex "3b".
        return PidItem.padLeft(Integer.toHexString((int) f), 2);
    }

    @Override
    public String getExtra() {
        return "km/h";
    }
}
