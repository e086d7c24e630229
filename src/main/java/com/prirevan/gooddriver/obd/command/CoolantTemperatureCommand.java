/*
 * Reads PID 0x68 from the second byte of the first reply field that has at least four hex
 * characters, minus 40. For example, field "0150" gives 0x50 - 40 = 40.
 */
package com.prirevan.gooddriver.obd.command;

public class CoolantTemperatureCommand extends PidItem
{
    public CoolantTemperatureCommand()
    {
        super(0x68);
    }

    @Override
    protected void analyzeValues(String[] values)
    {
        for (String value : values)
        {
            if (value.length() >= 4)
            {
                int tmp = Integer.parseInt(value.substring(2, 4), 16) - 40;
                setValue(tmp);
                break;
            }
        }
    }

    @Override
    public String getUnit()
    {
        return "涡轮增压进气温度";
    }

    @Override
    public String getExtra()
    {
        return "℃";
    }
}
