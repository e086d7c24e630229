/*
 * Decodes PID 0x46 as the first byte minus 40. formatValue adds the 40 back and writes the result
 * in hex. For example, 25 gives 65, hex 41, which parses back to 25.
 */
package com.prirevan.gooddriver.obd.command;

// 46 偏移温度
public class OffsetTemperature extends PidItem {

    public OffsetTemperature() {
        super(0x46);
    }

    @Override
    protected void analyzeValues(String[] values) {
        for (String valueItem : values) {
            if (valueItem.length() >= 2) {
                float value = Integer.parseInt(valueItem.substring(0, 2), 16) - 40;
                setValue(value);
                break;
            }
        }
    }

    @Override
    protected String formatValue(float value) {
        return padLeft(Integer.toHexString((int) (value + 40)), 2);
    }
}
