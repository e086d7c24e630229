/*
 * Base for commands that carry one float reading, using a sentinel that means nothing has been set
 * yet. A second sentinel marks a parsed but invalid result. isSupport rejects both sentinels,
 * while hasValue rejects only the first.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class CheckItem extends ObdCommand
{
    public static final float DEFAULT_NO_VALUE_FLAG = -999999F;// 设置值时的无效值
    public static final float DEFAULT_NO_VALUE_FLAG2 = -989999F;// 结果值判断的无效值

    public static boolean isValidValue(float value)
    {
        return value != DEFAULT_NO_VALUE_FLAG&& value != DEFAULT_NO_VALUE_FLAG2;
    }

    /**
     * A gear count read from the device: a valid value from 1 to 10.
     */
    public static boolean isValidGear(int gear) {
        // The int is widened to float, so the sentinel checks compare exactly with the two flag
        // values. Any gear outside 1..10 fails anyway.
        return isValidValue(gear) && gear >= 1 && gear <= 10;
    }

    /**
     * Starts as the unset sentinel, so hasValue stays false until setValue runs.
     */
    private float value = DEFAULT_NO_VALUE_FLAG;

    CheckItem(String command)
    {
        super(command);
    }

    public final float getValue()
    {
        return value;
    }

    public final void setValue(float value)
    {
        this.value = value;
    }

    public final boolean hasValue()
    {
        return getValue() != DEFAULT_NO_VALUE_FLAG;
    }

    @Override
    public boolean isSupport()
    {
        return isValidValue(getValue());
    }
}
