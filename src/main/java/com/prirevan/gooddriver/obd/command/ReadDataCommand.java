/*
 * Sends the "RD" command with a two-digit type code and keeps the reply as a string value.
 * analyzeAT accepts a reply only when it starts with the command text and the rest is exactly four
 * characters that parse as an integer. Any other reply clears the value to null, and isSupport
 * then reports false. describeType and unitFor map type codes to a label and a unit, throwing
 * UnsupportedOperationException for listed but unmapped codes and IllegalArgumentException for any
 * other code. allCommands builds one command for each type in a fixed list.
 */
package com.prirevan.gooddriver.obd.command;

import java.util.ArrayList;
import java.util.List;

public final class ReadDataCommand extends ResponseCommand {

    public ReadDataCommand(String type) {
        super("RD", type);
    }

    private static String describeType(String type) {
        switch (type) {
            case "01":
                return "速度微调";
            case "02":
                return "油耗微调";
            case "03":
                return "转速报警";
            case "04":
                return "换挡提醒";
            case "06":
                return "超速报警";
            case "08":
                return "水温报警";
            case "09":
                return "低电压报警";
            case "10":
                return "疲劳驾驶提醒";
            case "14":
                return "关机时间";
            case "15":
                return "时间校准";
            case "05":
            case "07":
            case "11":
            case "12":
            case "13":
            case "16":
                throw new UnsupportedOperationException();
        }

        throw new IllegalArgumentException("illegal type:" + type);
    }

    /**
     * "15" has a label in describeType but throws here, so getTypeName and getUnit do not both
     * succeed for every type.
     */
    private static String unitFor(String type) {
        switch (type) {
            case "01":
            case "02":
                return "%";
            case "03":
            case "04":
                return "r/min";
            case "06":
                return "km/h";
            case "08":
                return "℃";
            case "09":
                return "V";
            case "10":
                return "小时";
            case "14":
                return "秒";
            case "05":
            case "07":
            case "11":
            case "12":
            case "13":
            case "15":
            case "16":
                throw new UnsupportedOperationException();
        }

        throw new IllegalArgumentException("illegal type:" + type);
    }

    /**
     * Builds new instances on each call. The types "20", "22" and "23" match no case in either
     * helper, so getTypeName and getUnit throw IllegalArgumentException for them.
     */
    public static List<ReadDataCommand> allCommands() {
        List<ReadDataCommand> commands = new ArrayList<>();

        commands.add(new ReadDataCommand("01"));
        commands.add(new ReadDataCommand("02"));
        commands.add(new ReadDataCommand("03"));
        commands.add(new ReadDataCommand("04"));
        commands.add(new ReadDataCommand("06"));
        commands.add(new ReadDataCommand("08"));
        commands.add(new ReadDataCommand("09"));
        commands.add(new ReadDataCommand("10"));
        commands.add(new ReadDataCommand("14"));
        commands.add(new ReadDataCommand("20"));
        commands.add(new ReadDataCommand("22"));
        commands.add(new ReadDataCommand("23"));

        return commands;
    }

    /**
     * Stores the type as a four-digit string from WriteCommand.formatFourDigits. The next reply
     * passed to analyzeAT overwrites it.
     */
    public void selectType(int type) {
        String typeStr = WriteCommand.formatFourDigits(type);
        setValue(typeStr);
    }

    @Override
    protected final void analyzeAT(String value) {
        // The parent runs first, and the parsing below then sets the final value.
        super.analyzeAT(value);

        String command = getCommand();
        String result = null;

        if (value != null && value.startsWith(command)) {
            result = value.substring(command.length());

            // Integer.parseInt also accepts a leading sign, so a remainder such as "-123" passes
            // as well as "0123".
            if (result.length() == 4) {
                try {
                    Integer.parseInt(result);
                    setValue(result);

                    return;
                } catch (Exception e) {
                }
            }
        }

        // Reached on a null reply, a wrong prefix, a wrong length or a remainder that is not a
        // number.
        setValue(null);
    }

    /**
     * Stores the string without the checks that analyzeAT applies.
     */
    public void setResult(String value) {
        setValue(value);
    }

    @Override
    public final boolean isSupport() {
        return getValue() != null;
    }

    public final String getTypeName() {
        return describeType(getType());
    }

    public final String getUnit() {
        return unitFor(getType());
    }
}
