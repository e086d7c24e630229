/*
 * Reads PID 0x31 as a 16-bit value from the first reply field that has at least four hex
 * characters and is not FFFF. For example, fields "FFFF" then "0100" give 256.
 */
package com.prirevan.gooddriver.obd.command;

public class ValueCommand49 extends PidItem
{
    public ValueCommand49()
    {
        super(0x31);
    }

    @Override
    protected void analyzeValues(String[] values)
    {
        for (String value : values)
        {
            if (value.length() >= 4)
            {
                int tmp = Integer.parseInt(value.substring(0, 4), 16);
                if (tmp != 0xFFFF)
                {// 0xFFFF is not taken as a value
                    setValue(tmp);
                    break;
                }
            }
        }
    }
}
