package com.prirevan.gooddriver.obd.command;

/**
 * Mode 04: clears the stored trouble codes and freeze frame data. The ECU confirms with "44".
 */
public class ProbeCommandB extends Type4Item {
    private boolean cleared = false;

    public ProbeCommandB() {
        super(-1);
    }

    @Override
    public void setResultString(String resultString) {
        cleared = false;
        super.setResultString(resultString);
    }

    @Override
    protected void analyzeValues(String[] values) {
        cleared = true;
    }

    /**
     * @return true when the ECU confirmed the clear
     */
    public final boolean isCleared() {
        return cleared;
    }

    @Override
    public boolean isSupport() {
        return cleared;
    }

    @Override
    protected String formatDisplayValue(float value) {
        return "44";
    }
}
