/*
 * Numeric command whose text is its float value trimmed by ValueFormat.formatValue plus an
 * optional subclass suffix, so 12.5 with suffix V gives 12.5V. When unsupported, getTextValue
 * gives null and toString shows the fixed not-supported text.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class TextObdCommand extends NumericObdCommand {
    public TextObdCommand(String commandStr) {
        super(commandStr);
    }

    public TextObdCommand(String commandStr, String prefix, String suffix) throws Exception {
        super(commandStr, prefix, suffix);
    }

    protected abstract String getTextSuffix();

    @Override
    final public String getTextValue() {
        if (isSupport()) {
            String suffix = getTextSuffix();

            return PidItem.ValueFormat.formatValue(getValue()) + ((suffix == null) ? "" : suffix);
        }

        return null;
    }

    public String toString() {
        String valueText = "不支持";

        if (isSupport()) {
            String suffix = getTextSuffix();

            valueText = PidItem.ValueFormat.formatValue(getValue()) + ((suffix == null) ? "" : suffix);
        }

        return super.toString() + valueText;
    }
}
