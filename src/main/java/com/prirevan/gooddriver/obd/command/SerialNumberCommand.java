/*
 * Writes a serial number using only its last 11 characters; a shorter input makes substring throw
 * in the constructor.
 */
package com.prirevan.gooddriver.obd.command;

public class SerialNumberCommand extends ErrorCounterCommand {
    private int retriesLeft = 1;

    public SerialNumberCommand(String serialNumber) {
        super("SN=" + serialNumber.substring(serialNumber.length() - 11));
    }

    @Override
    protected void analyzeAT(String result) {
        super.analyzeAT(result);
    }

    /**
     * Grants one retry: the first call while unsupported returns true, later ones false; a
     * supported result returns false without spending it.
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
