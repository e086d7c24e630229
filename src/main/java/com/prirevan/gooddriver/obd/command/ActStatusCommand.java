/*
 * Parses the reply to the "ACT" named command as a hex number of at most 0x0F and tests single
 * bits of it. isSupport reports CheckItem.isValidValue on the stored value.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * ACT状态指令, 值的低4位各表示一个输出的状态
 */
public class ActStatusCommand extends NamedCommand
{
    private int value = -999999;

    public ActStatusCommand()
    {
        super("ACT");
    }

    /**
     * Returns false for a value that fails CheckItem.isValidValue and for any index outside 0 to
     * 3. For example, value 0x05 gives true only for indexes 0 and 2.
     */
    public static boolean isBitSupported(int index, int value)
    {
        if (CheckItem.isValidValue(value))
        {
            if (index == 0)
            {
                return (value & 0x01) != 0x00;
            } else if (index == 1)
            {
                return (value & 0x02) != 0x00;
            } else if (index == 2)
            {
                return (value & 0x04) != 0x00;
            } else if (index == 3)
            {
                return (value & 0x08) != 0x00;
            }
        }
        return false;
    }

    public int getValue()
    {
        return value;
    }

    @Override
    protected void analyzeAT(String value)
    {
        super.analyzeAT(value);
        try
        {
            this.value = Integer.parseInt(value, 16);
            // A reply above 0x0F, such as "1F" = 31, is replaced by the -989999 marker.
            if (this.value > 0x0F) this.value = -989999;// 意外的数据
        } catch (Exception ignored)
        {
            this.value = -989999;// 意外的数据
        }
    }

    @Override
    public final boolean isSupport()
    {
        return CheckItem.isValidValue(value);
    }
}
