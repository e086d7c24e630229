/*
 * Reads PID 0x33 as one byte. The first reply field with at least two hex characters supplies the
 * value, so "65" sets 101; shorter fields are skipped and later fields ignored.
 */
package com.prirevan.gooddriver.obd.command;

public class BarometricPressureCommand extends PidItem
{
    public BarometricPressureCommand()
    {
        super(0x33);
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

    @Override
    public String getUnit()
    {
        return "大气压力";
    }

    @Override
    public String getExtra()
    {
        return "kPa";
    }
}
