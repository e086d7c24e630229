/*
 * Reads PID 0x32 as a 16-bit value divided by 4 and passed to roundOneDecimalValue. For example,
 * "0005" gives 1.25 before rounding.
 */
package com.prirevan.gooddriver.obd.command;

public class ValueCommand50 extends PidItem
{
    public ValueCommand50()
    {
        super(0x32);
    }

    @Override
    protected void analyzeValues(String[] values)
    {
        for (String value : values)
        {
            if (value.length() >= 4)
            {
                int tmp = Integer.parseInt(value.substring(0, 4), 16);
                setValue(ValueFormat.roundOneDecimalValue(tmp / 4F));
                break;
            }
        }
    }
}
