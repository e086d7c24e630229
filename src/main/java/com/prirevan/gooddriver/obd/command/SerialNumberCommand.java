package com.prirevan.gooddriver.obd.command;

public class SerialNumberCommand extends ErrorCounterCommand {
    private int retriesLeft = 1;

    /**
     * Only the last 11 characters are sent; a shorter string throws
     * StringIndexOutOfBoundsException.
     */
    public SerialNumberCommand(String str) {
        super("SN=" + str.substring(str.length() - 11));
    }

    @Override
    protected void analyzeAT(String str) {
        super.analyzeAT(str);
    }

    /**
     * Grants one retry. The first call while unsupported returns true, and later calls return
     * false.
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
}
