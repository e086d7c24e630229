package com.prirevan.gooddriver.obd.c;

import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;

/**
 * One tire's pressure reading as the older screens read it: a {@link TirePressure}.
 */
public class TireReading extends TirePressure
{
    public TireReading()
    {
        super();
    }

    public TireReading(int index)
    {
        super(index);
    }

    /**
     * Copies a reading into this type (through its JSON form). Null gives null. The alarm rule
     * is not copied.
     */
    public static TireReading from(TirePressure tire)
    {
        if (tire == null)
            return null;
        if (tire instanceof TireReading)
            return (TireReading) tire;
        TireReading copy = new TireReading();
        copy.parseJson(tire.toJsonObject());
        return copy;
    }

    /** Checks a tire index (0 to 3); any other value throws IllegalArgumentException. */
    public static void checkIndex(int index)
    {
        ObdCodeFormatter.checkIndex(index);
    }

    /** The short position name of a tire index, e.g. the wheel name without its "轮胎" ending. */
    public static String getShortWheelName(int index)
    {
        String name = ObdCodeFormatter.getWheelName(index);
        return name.endsWith("轮胎") ? name.substring(0, name.length() - 2) : name;
    }
}
