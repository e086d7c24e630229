/*
 * Builds "WR" write commands from a type and a value zero-padded to four decimal digits. These
 * include a type "15" time command that carries hours and minutes. The default list holds values
 * equal to the numbers typeToCode returns for the same types.
 */
package com.prirevan.gooddriver.obd.command;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.prirevan.gooddriver.util.NumberFormatter;

public final class WriteCommand extends ResponseCommand
{

    public WriteCommand(String type, int value)
    {
        this(type, formatFourDigits(value));
    }

    private WriteCommand(String type, String value)
    {
        super("WR", type, value);
    }

    static String formatFourDigits(int value)
    {
        // For example, 75 becomes "0075". A value above 9999 gives five digits and makes setValue
        // throw.
        return NumberFormatter.format("%04d", value);
    }

    public static String formatTime(Date time)
    {
        Calendar cal = Calendar.getInstance();
        // A null time keeps the current time from Calendar.getInstance.
        if (time != null)
            cal.setTime(time);
        // Calendar.HOUR_OF_DAY is the 24-hour field, so 13:05 formats as "1305".
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        return NumberFormatter.format("%02d%02d", hour, minute);
    }

    /**
     * @param alarmTime the time, or null for the current time
     * @see #formatTime(Date)
     */
    public static WriteCommand createTimeCommand(Date alarmTime)
    {
        return new WriteCommand("15", formatTime(alarmTime));
    }

    public static List<WriteCommand> createDefaultList()
    {
        List<WriteCommand> commands = new ArrayList<>();
        commands.add(new WriteCommand("01", 107));
        commands.add(new WriteCommand("02", 100));
        commands.add(new WriteCommand("03", 75));
        commands.add(new WriteCommand("04", 75));
        // Values are written as products, so type "06" gets 5 * 30 = 150.
        commands.add(new WriteCommand("06", 5 * 30));
        commands.add(new WriteCommand("08", 4 * 30));
        commands.add(new WriteCommand("09", 1 * 100));
        commands.add(new WriteCommand("10", 20 * 2));
        commands.add(new WriteCommand("14", 1 * 20));
        return commands;
    }
}
