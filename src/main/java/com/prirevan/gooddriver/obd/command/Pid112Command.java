/*
 * Requests PID 0x70 and stores the first byte of the first line with two or more hex characters,
 * unscaled. For example, "1E" is stored as 30.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 0x70
 */
public class Pid112Command extends PidItem
{
    public Pid112Command()
    {
        super(0x70 * 1);
    }

    @Override
    protected void analyzeValues(String[] lines) {
        for (String line : lines) {
            if (line.length() >= 2) {
                setValue((float) Integer.parseInt(line.substring(0, 2), 16));
                return;
            }
        }
    }

}
