package com.prirevan.gooddriver.obd.command;

/**
 * A "PID 00" request of another mode: four bytes whose bits tell which items of the mode the ECU
 * supports (bit 7 of the first byte is item 1). The value is the number of supported items.
 */
abstract class BitmapProbeCommand extends PidBase {
    private long bits = -1;

    BitmapProbeCommand(int mode) {
        super(mode, 0);
    }

    @Override
    public void setResultString(String resultString) {
        bits = -1;
        setValue(CheckItem.DEFAULT_NO_VALUE_FLAG);
        super.setResultString(resultString);
    }

    @Override
    protected void analyzeValues(String[] values) {
        for (String value : values) {
            if (value.length() < 8) continue;
            bits = Long.parseLong(value.substring(0, 8), 16);
            setValue(Long.bitCount(bits));
            return;
        }
    }

    /**
     * @param item 1..32
     * @return true when the ECU reported the item as supported
     */
    public final boolean isItemSupported(int item) {
        return bits >= 0 && item >= 1 && item <= 32 && ((bits >> (32 - item)) & 1) == 1;
    }

    @Override
    protected String formatDisplayValue(float value) {
        return getPrefix() + "00000000";
    }
}
