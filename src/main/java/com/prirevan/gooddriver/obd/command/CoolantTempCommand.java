/*
 * Decodes the PID 0x05 coolant temperature byte into degrees by subtracting 40. formatValue
 * encodes a value back into the same hex form.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 发动机冷却液温度
 * 0x05
 */
public class CoolantTempCommand extends FallbackPidItem
{
    public static boolean isValidTemp(int temp)
    {
        // Only readings below 70 pass, and both sentinels are rejected first.
        return CheckItem.isValidValue(temp) && temp < 70;
    }

    public CoolantTempCommand()
    {
        super(0x05);
    }

    @Override
    protected void analyzeValues(String[] lines) {
        for (String line : lines) {
            if (line.length() >= 2) {
                int temp = Integer.parseInt(line.substring(0, 2), 16);
                // Raw 0xFF is skipped as no reading, and a result of 150 or more after the offset
                // is also skipped, so the next line is tried. Example: "5A" is 90, which gives 50.
                if (temp != 255) {
                    temp -= 40;
                    if (temp < 150) {
                        setValue((float) temp);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public String getUnit() {
        return "发动机冷却液温度";
    }

    @Override
    protected String formatValue(float value) {
        // Reverses the decode: 50 becomes 90, written as hex "5a" and padded to two characters by
        // padLeft.
        return padLeft(Integer.toHexString((int) (value + 40.0f)), 2);
    }

    public void setCoolantTemp(float temp) {
        setValue(temp);
    }

    @Override
    public String getExtra() {
        return "℃";
    }
}
