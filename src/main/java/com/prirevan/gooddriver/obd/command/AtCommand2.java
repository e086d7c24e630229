package com.prirevan.gooddriver.obd.command;

/**
 * An adapter command: "AT" followed by the set command, e.g. "E0" is sent as "ATE0". The
 * formatted reply goes to {@link #analyzeAT(String)}, also when it is null.
 */
public abstract class AtCommand2 extends ObdCommand {

    AtCommand2(String command) {
        super(command);
    }

    /**
     * @return true when the reply holds "OK" and no error
     */
    public static boolean isOK(String result) {
        return result != null && result.contains("OK") && !isError(result);
    }

    /**
     * @return true for an "ERROR" reply or the adapter's "?" for an unknown command; null is no
     * error
     */
    public static boolean isError(String result) {
        return result != null && (result.contains("ERROR") || result.equals("?") || result.endsWith("?"));
    }

    @Override
    public String getCommand() {
        return "AT" + getSetCommand();
    }

    @Override
    protected final void doAnalyze(String formatResult, String result) {
        analyzeAT(formatResult);
    }

    /**
     * @param result the formatted reply, or null when none arrived
     */
    protected void analyzeAT(String result) {
    }

    /**
     * @return true when the last reply was "OK"
     */
    public boolean isOK() {
        return isOK(getFormatResultString());
    }

    @Override
    public boolean isSupport() {
        return isOK();
    }

    /**
     * @return the reply the virtual device gives to this command
     */
    public String getResultStringSample() {
        return "OK\r\r>";
    }
}
