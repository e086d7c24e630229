/*
 * Decodes PID 0x11 as a throttle percentage, using the largest first byte across all response
 * blocks. formatValue turns a percentage back into a hex byte.
 */
package com.prirevan.gooddriver.obd.command;

// 11 节气门绝对位置
public class ThrottleAbsolutePosition extends PidItem {
    private float defaultValue = -999999.0F;
    private float fallbackValue = -999999.0F;

    public ThrottleAbsolutePosition() {
        super(0x11);
    }

    protected void analyzeValues(String[] values) {
        int maxValue = Integer.MAX_VALUE;
        for (String valueItem : values) {
            if (valueItem.length() >= 2) {
                int value = Integer.parseInt(valueItem.substring(0, 2), 0x10);
                // Integer.MAX_VALUE marks that no block has been seen yet. For example, blocks
                // 0x40 and 0x80 keep 128, which gives 128 * 100 / 255 = 50.2. If no block is
                // usable, no value is set.
                if (maxValue == Integer.MAX_VALUE || value >= maxValue) {
                    maxValue = value;
                }
            }
        }

        if (maxValue != Integer.MAX_VALUE) setValue(ValueFormat.roundOneDecimalValue((maxValue * 100) / 255f));
    }

    public String getUnit() {
        return "节气门绝对位置";
    }

    protected String formatValue(final float value) {
        // The cast truncates rather than rounds. For example, 50.2 gives 128.01, which becomes
        // 128, hex 80.
        return padLeft(Integer.toHexString((int) (value * 255 / 100)), 2);
    }

    public String getExtra() {
        return "%";
    }
}
