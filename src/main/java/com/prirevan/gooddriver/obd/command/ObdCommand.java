package com.prirevan.gooddriver.obd.command;

import java.util.Locale;

/**
 * One text command for the OBD adapter and its reply. The channel writes {@link #getCommand()}
 * followed by CR LF and hands the reply text to {@link #setResultString(String)}; the reply is then
 * formatted (white space, the '>' prompt and "SEARCHING..." removed) and analysed by the subclass.
 */
public abstract class ObdCommand {
    private final String setCommand;
    private String resultString = null;
    private String formatResultString = null;
    private int time = 0;
    private long timeOutMillisLimit = 0;

    protected ObdCommand(String setCommand) {
        this.setCommand = setCommand;
    }

    /**
     * @return the command as given to the constructor
     */
    public final String getSetCommand() {
        return setCommand;
    }

    /**
     * @return the text written to the adapter
     */
    public String getCommand() {
        return getSetCommand();
    }

    /**
     * Removes white space, the '>' prompt and the "SEARCHING..." notice, e.g. "41 0C 1A F8 \r\r>"
     * gives "410C1AF8" and "NO DATA" gives "NODATA". Null stays null.
     */
    public static String formatResult(String result) {
        if (result == null) return null;
        String s = result.replace("SEARCHING...", "");
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '>' || Character.isWhitespace(c)) continue;
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Stores the reply and analyses it, then calls {@link #onResult(ObdCommand)}. A null reply is
     * analysed too, so each command can clear what an earlier reply left.
     */
    public void setResultString(String resultString) {
        this.resultString = resultString;
        this.formatResultString = formatResult(resultString);
        doAnalyze(formatResultString, resultString);
        onResult(this);
    }

    /**
     * Called once the reply has been analysed; a command that must act on its own reply (e.g.
     * speak it) overrides this.
     *
     * @param command this command
     */
    protected void onResult(ObdCommand command) {
    }

    /**
     * @param formatResult the reply without white space and prompt, or null
     * @param result       the reply as received, or null
     */
    protected abstract void doAnalyze(String formatResult, String result);

    public final String getResultString() {
        return resultString;
    }

    public final String getFormatResultString() {
        return formatResultString;
    }

    public final boolean hasResult() {
        return resultString != null;
    }

    /**
     * @return true when a non-empty reply arrived
     */
    public final boolean isDataSet() {
        return formatResultString != null && !formatResultString.isEmpty();
    }

    /**
     * Default support test: a reply arrived. Subclasses narrow it to a parsed value.
     */
    public boolean isSupport() {
        return hasResult();
    }

    /**
     * @return "command:reply" with the reply as received
     */
    public String getMessage() {
        return getCommand() + ":" + resultString;
    }

    /**
     * @return "command:reply" with the formatted reply
     */
    public String getFormatMessage() {
        return getCommand() + ":" + formatResultString;
    }

    /**
     * @return the time of the reply, in milliseconds since the start of the trip
     */
    public final int getTime() {
        return time;
    }

    public final void setTime(int time) {
        this.time = time;
    }

    /**
     * @return the longest wait for this command's reply; 0 or less means the channel's own timeout
     */
    public long getTimeOutMillisLimit() {
        return timeOutMillisLimit;
    }

    public final void setTimeOutMillisLimit(long timeOutMillisLimit) {
        this.timeOutMillisLimit = timeOutMillisLimit;
    }

    /**
     * @param value 0..15
     * @return one upper case hex digit
     */
    static String toHexDigit(int value) {
        return Integer.toHexString(value & 0xF).toUpperCase(Locale.US);
    }

    @Override
    public String toString() {
        return getFormatMessage();
    }
}
