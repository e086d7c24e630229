/*
 * Decodes PID 0x4B from the first byte as value * 100 / 255, rounded to one decimal. For example,
 * 0x1A (26) gives 10.2.
 */
package com.prirevan.gooddriver.obd.command;

// 75 百分比传感器
public class PercentSensor75 extends PidItem {

    public PercentSensor75() {
        super(0x4b);
    }

    @Override
    protected void analyzeValues(String[] values) {
        for (String valueItem : values) {
            if (valueItem.length() >= 2) {
                float value = Integer.parseInt(valueItem.substring(0, 2), 16);
                setValue(ValueFormat.roundOneDecimalValue((value * 100) / 255));
                break;
            }
        }
    }
}
