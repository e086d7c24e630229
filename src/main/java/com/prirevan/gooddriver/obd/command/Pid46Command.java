/*
 * Reads the first byte of the first block with at least two characters as a percentage. 0xFF gives
 * 25500 / 255 = 100.0.
 */
package com.prirevan.gooddriver.obd.command;

public class Pid46Command extends PidItem {
    public Pid46Command() {
        super(0x2E);
    }

    @Override
    protected void analyzeValues(String[] aValues) {
        for (String str : aValues) {
            if (str.length() >= 2) {
                setValue(PidItem.ValueFormat.roundOneDecimalValue((Integer.parseInt(str.substring(0, 2), 16) * 100) / 255.0f));

                break;
            }
        }
    }
}
