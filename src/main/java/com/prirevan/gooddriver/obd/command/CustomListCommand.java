package com.prirevan.gooddriver.obd.command;

import java.util.List;

/**
 * Holds the trouble codes gathered from the stored (03) and pending (07) readings of a check. It is
 * not sent itself; the check fills it with {@link #setCodes(List)}.
 */
public class CustomListCommand extends PrefixedObdCommand {
    private List<String> codes = null;

    public CustomListCommand() {
        super("0307", false);
    }

    public final void setCodes(List<String> codes) {
        this.codes = codes;
    }

    /**
     * @return the codes, empty when the ECU reported none, or null when they could not be read
     */
    public final List<String> getCodes() {
        return codes;
    }

    @Override
    protected void analyzeMatch(String current, String match) {
    }

    @Override
    protected void analyzeRaw(String command, String result) {
    }

    @Override
    public boolean isSupport() {
        return codes != null;
    }
}
