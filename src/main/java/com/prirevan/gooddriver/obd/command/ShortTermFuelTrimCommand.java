/*
 * Reads PID 0x55 and records one rounded percentage. The label returned by getUnit starts as the
 * base name and gains a Bank suffix that depends on the length of the decoded block. The label
 * keeps the suffix from the last successful decode.
 */
package com.prirevan.gooddriver.obd.command;

public class ShortTermFuelTrimCommand extends PidItem {

    public ShortTermFuelTrimCommand() {
        super(0x55);
        name = BASE_NAME;
    }

    private static final String BASE_NAME = "第二氧传感器短时燃油修正";

    private String name = null;

    @Override
    protected void analyzeValues(String[] pidValueList) {
        for (String pidValue : pidValueList) {
            int value;
            // A block of four or more hex digits uses its second byte and the Bank3 label; a block
            // of two or three digits uses its first byte and the Bank1 label.
            if (pidValue.length() >= 4) {
                value = Integer.parseInt(pidValue.substring(2, 4), 16);
                name = BASE_NAME + " -Bank3";
            } else if (pidValue.length() >= 2) {
                value = Integer.parseInt(pidValue.substring(0, 2), 16);
                name = BASE_NAME + " -Bank1";
            } else continue;
            // The value is raw × 100 / 128 − 100, e.g. 0x80 gives 0.0% and 0x40 = 64 gives -50.0%.
            addValue(ValueFormat.roundOneDecimalValue(value * 100 / 128F - 100F));
            return;
        }
    }

    @Override
    public String getUnit() {
        return name;
    }

    @Override
    public String getExtra() {
        return "%";
    }
}
