package com.prirevan.gooddriver.obd.command;

import java.util.List;

/**
 * Mode 03: the stored trouble codes, e.g. "43 01 33 00 00 00 00" gives [P0133].
 */
public class StoredDtcCommand extends Type3Item {
    private List<String> codes = null;

    public StoredDtcCommand() {
        super(-1);
    }

    @Override
    public void setResultString(String resultString) {
        // A reply without the 43 header leaves no codes from an earlier reply.
        codes = null;
        super.setResultString(resultString);
    }

    @Override
    protected void analyzeValues(String[] values) {
        codes = DtcCodes.parseDtcs(this);
    }

    /**
     * @return the codes without duplicates, empty when none are stored, or null when not read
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
        return "4300";
    }
}
