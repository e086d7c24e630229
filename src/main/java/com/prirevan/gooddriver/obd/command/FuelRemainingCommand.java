/*
 * Reads PID 0x2F as a fuel level percentage from the first value whose first byte is not zero.
 * That byte is scaled by 100/255 and rounded to one decimal, so "80" (128) gives 50.2, and
 * formatValue turns a percentage back into hex.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 剩余燃油百分比
 */
public class FuelRemainingCommand extends PidItem {
    public FuelRemainingCommand() {
        super(0x2F);
    }

    @Override
    protected void analyzeValues(String[] values) {
        for (String value : values) {
            if (value.length() >= 2) {
                int value2 = Integer.parseInt(value.substring(0, 2), 16);
                // A zero byte is skipped so a later value can be used instead. If every byte is
                // zero, no value is set.
                if (value2 != 0) {
                    setValue(ValueFormat.roundOneDecimalValue(value2 * 100 / 255F));

                    break;
                }
            }
        }
    }

    /**
     * Returns false when the command is unsupported, whatever the threshold.
     */
    public final boolean isBelowLevel(int percent) {
        return isSupport() && getValue() < percent;
    }

    @Override
    public String getUnit() {
        return "剩余油量";
    }

    @Override
    protected String formatValue(float value) {
        // This is the inverse of the parse, rounded to the nearest int. 50.2 gives 128.01, then
        // 128, then "80".
        return padLeft(Integer.toHexString(Math.round(value * 255 / 100F)), 2);
    }

    @Override
    public String getExtra() {
        return "%";
    }
}
