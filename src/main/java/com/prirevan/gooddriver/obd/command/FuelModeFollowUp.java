/*
 * Requests PID 0x6F and stores the second data byte of the first line with four or more hex
 * characters as a whole kPa number. The first byte is skipped.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 涡轮增压器压缩机进气压力
 * 0x6F
 */
public class FuelModeFollowUp extends PidItem
{
    public FuelModeFollowUp()
    {
        super(0x6F * 1);
    }

    @Override
    protected void analyzeValues(String[] lines) {
        for (String line : lines) {
            if (line.length() >= 4) {
                setValue((float) Integer.parseInt(line.substring(2, 4), 16));
                return;
            }
        }

    }

    @Override
    public String getUnit() {
        return "涡轮增压器压缩机进气压力";
    }

    @Override
    public String getExtra() {
        return "kPa";
    }
}
