/*
 * Holds a voltage reading, filled either by decoding a two-byte PID reply in millivolt steps or by
 * copying a ReadVoltageCommand result, and classifies it as over- or under-charge.
 */
package com.prirevan.gooddriver.obd.command;

public class ControlModuleVoltage extends PidItem {
    private boolean useShortLabel = false;

    public ControlModuleVoltage() {
        super(66);
    }

    /**
     * Readings below 3.0 V count as implausible, so isSupport and both charge checks reject them.
     */
    static boolean isPlausible(float f) {
        return f >= 3.0f;
    }

    /**
     * Valid plausible readings fall in three bands: under 11.0 is undercharge, over 15.0 is
     * overcharge, 11.0 through 15.0 is neither.
     */
    public static boolean isOverCharge(float f) {
        return CheckItem.isValidValue(f) && isPlausible(f) && f > 15.0f;
    }

    public static boolean isUnderCharge(float f) {
        return CheckItem.isValidValue(f) && isPlausible(f) && f < 11.0f;
    }

    /**
     * Takes value and time from the adapter reading, and switches getDisplayName to the short
     * label whenever that command reports started.
     */
    public void copyFrom(ReadVoltageCommand readVoltageCommand) {
        setValue(readVoltageCommand.getVoltage());
        setTime(readVoltageCommand.getTime());
        this.useShortLabel = readVoltageCommand.isStarted();
    }

    public boolean isLowVoltage() {
        return isUnderCharge(getValue());
    }

    @Override
    public String getUnit() {
        return "控制模块电压";
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        for (String str : strArr) {
            if (str.length() >= 4) {
                // Example: "3A98" is 15000, and 15000 × 0.001 gives 15.0 V.
                setValue(PidItem.ValueFormat.roundOneDecimalValue(((float) Integer.parseInt(str.substring(0, 4), 16)) * 0.001f));
                return;
            }
        }
    }

    @Override
    protected String formatValue(float f) {
        // Inverse of the decode: 15.0 becomes 15000, written as hex "3a98".
        return PidItem.padLeft(Integer.toHexString((int) (f * 1000.0f)), 4);
    }

    @Override
    public String getExtra() {
        return "V";
    }

    @Override
    public boolean isSupport() {
        return CheckItem.isValidValue(getValue()) && isPlausible(getValue());
    }

    @Override
    public String getDisplayName() {
        return this.useShortLabel ? "XH" : super.getDisplayName();
    }
}
