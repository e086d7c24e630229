/*
 * Reads the single-byte PID 0x04 reply and turns it into a percentage, using only the first line
 * that has at least two hex characters.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 计算负荷值
 * 0x04
 */
public class CalcLoadCommand extends PidItem
{
    public CalcLoadCommand()
    {
        super(0x04);
    }

    @Override
    protected void analyzeValues(String[] lines) {
        for (String line : lines) {
            if (line.length() >= 2) {
                // Scales the first byte from 0–255 to 0–100. For "80": 128 × 100 / 255 = 50.196,
                // which is then passed through ValueFormat.roundOneDecimalValue.
                setValue(ValueFormat.roundOneDecimalValue((((float) Integer.parseInt(line.substring(0, 2), 16)) * 100.0f) / 255.0f));
                return;
            }
        }
    }

    @Override
    public String getUnit() {
        return "计算负荷值";
    }

    @Override
    public String getExtra() {
        return "%";
    }
}
