/*
 * Queries the serial number and counts support as any formatted result other than null or "?".
 */
package com.prirevan.gooddriver.obd.command;

public class SerialNumberQueryCommand extends ErrorCounterCommand {
    private int retriesLeft = 1;

    public SerialNumberQueryCommand() {
        super("SN?");
    }

    @Override
    protected void analyzeAT(String result) {
        super.analyzeAT(result);
    }

    /**
     * With retriesLeft at 1, the first unsupported check drops it to 0 and returns true; the next
     * drops it to -1 and returns false.
     */
    public boolean hasRetriesLeft() {
        if (isSupport()) {
            return false;
        }
        int i = this.retriesLeft - 1;
        this.retriesLeft = i;
        if (i >= 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isSupport() {
        return (getFormatResultString() == null || getFormatResultString().equals("?")) ? false : true;
    }
}
