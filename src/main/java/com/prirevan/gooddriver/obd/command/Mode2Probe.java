package com.prirevan.gooddriver.obd.command;

/**
 * Mode 02 PID 02: the trouble code that stored the freeze frame, e.g. "42 02 00 01 33" gives
 * P0133; "0000" means no freeze frame is stored.
 */
public class Mode2Probe extends Type2Item {
    private String code = null;

    public Mode2Probe() {
        super(2);
    }

    @Override
    public void setResultString(String resultString) {
        code = null;
        setValue(CheckItem.DEFAULT_NO_VALUE_FLAG);
        super.setResultString(resultString);
    }

    @Override
    protected void analyzeValues(String[] values) {
        for (String value : values) {
            // the frame number byte, then two bytes of code
            if (value.length() < 6) continue;
            String raw = value.substring(2, 6);
            code = "0000".equals(raw) ? "" : DtcCodes.decodeDtc(raw);
            setValue(code == null || code.isEmpty() ? 0 : 1);
            return;
        }
    }

    /**
     * @return the freeze frame trouble code, "" when none is stored, or null when not read
     */
    public final String getDtc() {
        return code;
    }

    @Override
    protected String formatDisplayValue(float value) {
        return "42020000";
    }
}
