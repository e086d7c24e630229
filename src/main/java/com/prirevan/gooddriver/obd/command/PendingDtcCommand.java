package com.prirevan.gooddriver.obd.command;

import java.util.List;

/**
 * Mode 07: the pending trouble codes of the current or last driving cycle, e.g. "47 01 33" gives
 * [P0133].
 */
public class PendingDtcCommand extends AbstractPendingDtcCommand {
    private List<String> codes = null;

    public PendingDtcCommand() {
        super(-1);
    }

    @Override
    public void setResultString(String resultString) {
        // A reply without the 47 header leaves no codes from an earlier reply.
        codes = null;
        super.setResultString(resultString);
    }

    @Override
    protected void analyzeValues(String[] values) {
        codes = DtcCodes.parseDtcs(this);
    }

    /**
     * @return the codes without duplicates, empty when none are pending, or null when not read
     */
    public final List<String> getCodes() {
        return codes;
    }

    @Override
    public boolean isSupport() {
        return codes != null;
    }

    @Override
    protected String formatDisplayValue(float value) {
        return "4700";
    }
}
