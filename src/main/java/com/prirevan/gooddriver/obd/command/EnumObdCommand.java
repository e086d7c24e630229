/*
 * Numeric command whose value is an integer code turned into text by the subclass's mapCode. The
 * stored float is truncated to int before mapping, in both getTextValue and toString.
 * BaseObdCommand.getSupportStatus uses getMappedName to spot unmapped codes.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class EnumObdCommand extends NumericObdCommand {
    public EnumObdCommand(String commandStr) {
        super(commandStr);
    }

    public EnumObdCommand(String commandStr, String prefix, String suffix) throws Exception {
        super(commandStr, prefix, suffix);
    }

    protected abstract String mapCode(int code);

    public final String getMappedName(int code) {
        return mapCode(code);
    }

    @Override
    final public String getTextValue() {
        if (isSupport()) {
            return getMappedName((int) getValue());
        }

        return null;
    }

    public String toString() {
        String description = "不支持";

        if (isSupport()) {
            int val = (int) getValue();
            String name = getMappedName(val);
            // An unmapped code shows as just the number in brackets, for example (3).
            description = ((name == null) ? "" : name) + "(" + val + ")";
        }

        return super.toString() + description;
    }
}
