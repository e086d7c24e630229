/*
 * Base for commands built as command + two-character type + optional four-character value, such as
 * "WR" + "15" + "1305". The type is checked at construction; it selects how getFormattedValue
 * renders the decimal value and which number getTypeCode returns. getIntValue reads the value
 * back, returning -999999 for none and -989999 when the value is not a decimal integer.
 */
package com.prirevan.gooddriver.obd.command;

import com.prirevan.gooddriver.util.NumberFormatter;

public abstract class ResponseCommand extends ErrorCounterCommand
{
    private String value;
    private final String type;

    /**
     * The value is validated only after super() has built the command string, so a null or
     * wrong-length value throws after the full command text is formed.
     */
    ResponseCommand(String command, String type, String value)
    {
        super(command + type + value);
        checkType(type);
        if (value == null) throw new NullPointerException("value can not be null");
        this.type = type;
        setValue(value);
    }

    /**
     * Leaves value null, so getValue returns null and getIntValue returns -999999.
     */
    ResponseCommand(String command, String type)
    {
        super(command + type);
        checkType(type);
        this.type = type;
    }

    /**
     * 根据type格式化10进制的值:<br/>
     * 1. 直接返回原值<br/>
     * 2. 原值乘以100<br/>
     * 3. 原值除以10,小数点后保留一位<br/>
     * 4. 小时与分钟显示,例如:01:22
     *
     * @param type  the type to format
     * @param value the value to format
     * @return if value is null or unable to format, return null; return formatted string otherwise
     */
    private static String formatValue(String type, String value)
    {
        // A non-decimal value yields null rather than an exception. For example, type "09" with
        // "0125" parses to 125 and returns format1Decimal of 125 / 10 = 12.5.
        if (value == null) return null;
        int valueInt;// 10进制整数
        try
        {
            valueInt = Integer.parseInt(value);
        } catch (Exception e)
        {
            return null;
        }

        switch (type)
        {
            case "01":
                return String.valueOf(valueInt);
            case "02":
                return String.valueOf(valueInt);
            case "03":
                return String.valueOf(valueInt * 100);
            case "04":
                return String.valueOf(valueInt * 100);
            case "05":
                return String.valueOf(valueInt);
            case "06":
                return String.valueOf(valueInt);
            case "07":
                return String.valueOf(valueInt);
            case "08":
                return String.valueOf(valueInt);
            case "09":
                return NumberFormatter.format1Decimal(valueInt / 10f);
            case "10":
                return NumberFormatter.format1Decimal(valueInt / 10f);
            case "11":
                return String.valueOf(valueInt);
            case "12":
                return String.valueOf(valueInt);
            case "13":
                return NumberFormatter.format1Decimal(valueInt / 10f);
            case "14":
                return String.valueOf(valueInt);
            case "15":// 小时与分钟
                // Hours are the upper two decimal digits and minutes the lower two, so "1305"
                // gives "13:05".
                return NumberFormatter.format("%02d:%02d", valueInt / 100, valueInt % 100);
            case "16":
                return String.valueOf(valueInt);
            case "20":
                return String.valueOf(valueInt);
            case "21":
                return String.valueOf(valueInt);
            case "22":
                return String.valueOf(valueInt);
            case "23":
                return String.valueOf(valueInt);
            // A type with no case here, such as "17", throws even though checkType accepted it,
            // because checkType tests only the length.
            default:
                throw new IllegalArgumentException("illegal type:" + type);
        }
    }

    private static void checkType(String type)
    {
        if (type == null) throw new NullPointerException("type can not be null");
        if (type.length() != 2)
            throw new IllegalArgumentException("illegal type:" + type);
    }

    /**
     * Maps fewer types than formatValue does; "05", "07", "11", "12", "13", "15", "16" and "21"
     * throw here.
     */
    private static int typeToCode(String type)
    {
        switch (type)
        {
            case "01":
                return 107;
            case "02":
                return 100;
            case "03":
                return 75;
            case "04":
                return 75;
            case "06":
                return 150;
            case "08":
                return 120;
            case "09":
                return 100;
            case "20":
                return 1;
            case "22":
                return 3;
            case "23":
                return 4;
            case "10":
                return 40;
            case "14":
                return 20;
            default:
                throw new IllegalArgumentException("illegal type:" + type);
        }
    }

    final void setValue(String value)
    {
        // Null is allowed and clears the value. Any non-null value must be exactly four
        // characters, such as "0107".
        if (value != null && value.length() != 4)
            throw new IllegalArgumentException("illegal value:" + value);
        this.value = value;
    }

    /**
     * Throws IllegalArgumentException for any type that typeToCode does not map.
     */
    public final int getTypeCode()
    {
        return typeToCode(getType());
    }

    public final String getFormattedValue()
    {
        return formatValue(getType(), getValue());
    }

    /**
     * @return command type, 2 characters
     */
    public final String getType()
    {
        return type;
    }

    /**
     * @return value which is a 4-length string, or null if no value
     */
    public final String getValue()
    {
        return value;
    }

    public final int getIntValue()
    {
        String value = getValue();
        if (value == null) return -999999;
        try
        {
            // Parsed as decimal, not hex, so "0107" gives 107.
            return Integer.parseInt(value);
        } catch (Exception e)
        {
            return -989999;
        }
    }
}
