/*
 * Decodes PID 0x49 from the first byte as value * 100 / 255, rounded to one decimal, so 0x33 (51)
 * gives 20.0. formatValue turns a percentage back into a hex byte.
 */
package com.prirevan.gooddriver.obd.command;

// 73 百分比传感器
public class PercentSensor73 extends PidItem {
    private float defaultValue = -999999.0F;
    private float fallbackValue = -999999.0F;

    public PercentSensor73() {
        super(0x49);
    }

    @Override
    protected void analyzeValues(String[] values) {
        // Only the first block of at least two characters is decoded, and later blocks are
        // ignored.
        for (String valueItem : values) {
            if (valueItem.length() >= 2) {
                float value = Integer.parseInt(valueItem.substring(0, 2), 16);
                setValue(ValueFormat.roundOneDecimalValue((value * 100) / 255));
                break;
            }
        }
    }

    @Override
    protected String formatValue(float value) {
        // Inverse of parsing, rounded: 50.2 gives 128.01, so 128, hex 80.
        return padLeft(Integer.toHexString(Math.round(value * 255 / 100)), 2);
    }
}
