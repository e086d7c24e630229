package com.prirevan.gooddriver.obd.command;

import java.util.Locale;

/**
 * A command whose reply starts with a header derived from the command: the first byte (the
 * service) plus 0x40, then the rest of the command, e.g. "010C" answers "410C..." and "2101"
 * answers "6101...". A reply holding the header goes to {@link #analyzeMatch(String, String)} from
 * the header on; any other reply goes to {@link #analyzeRaw(String, String)}.
 */
public abstract class PrefixedObdCommand extends CheckItem {
    private final boolean prefixed;
    private boolean matched = false;

    PrefixedObdCommand(String command, boolean prefixed) {
        super(command);
        this.prefixed = prefixed;
    }

    /**
     * @return the reply header, or null when the command has no hex service byte
     */
    public String getPrefix() {
        return buildPrefix(getSetCommand());
    }

    static String buildPrefix(String command) {
        if (command == null || command.length() < 2) return null;
        try {
            int service = Integer.parseInt(command.substring(0, 2), 16);
            String head = Integer.toHexString(service + 0x40).toUpperCase(Locale.US);
            if (head.length() == 1) head = "0" + head;
            return head + command.substring(2).toUpperCase(Locale.US);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * @param current the formatted reply from the first header on
     * @param match   the header
     */
    protected abstract void analyzeMatch(String current, String match);

    /**
     * @param command the set command
     * @param result  the formatted reply
     */
    protected abstract void analyzeRaw(String command, String result);

    /**
     * Subclasses answer true when the whole reply is theirs as it stands, so the header is not
     * searched and the reply goes to analyzeRaw.
     */
    protected boolean isMatchedResult(String result) {
        return false;
    }

    @Override
    protected void doAnalyze(String formatResult, String result) {
        matched = false;
        if (formatResult == null) return;
        String prefix = prefixed ? getPrefix() : null;
        if (prefix != null && !isMatchedResult(formatResult)) {
            int index = formatResult.indexOf(prefix);
            if (index >= 0) {
                matched = true;
                analyzeMatch(formatResult.substring(index), prefix);
                return;
            }
        }
        analyzeRaw(getSetCommand(), formatResult);
    }

    /**
     * @return true when the last reply held the expected header
     */
    public final boolean isValid() {
        return matched;
    }

    /**
     * Stores one parsed value of the reply.
     */
    final void addValue(float value) {
        setValue(value);
    }

    final float getResult() {
        return getValue();
    }

    /**
     * @return true when the reply is none of null, NODATA, ERROR or a negative (7F) answer
     */
    public boolean hasValidResult() {
        return BaseObdCommand.classifyResult(getFormatResultString()) == 5;
    }
}
