/*
 * Reads PID 0x30 as one byte from the first reply field that has at least two hex characters, so
 * "0A" sets 10.
 */
package com.prirevan.gooddriver.obd.command;

public class ValueCommand48 extends PidItem
{
    public ValueCommand48()
    {
        super(0x30);
    }

    @Override
    protected void analyzeValues(String[] values)
    {
        for (String value : values)
        {
            if (value.length() >= 2)
            {
                int tmp = Integer.parseInt(value.substring(0, 2), 16);
                setValue(tmp);
                break;
            }
        }
    }
}
