/*
 * Reads the first byte of the first block with at least two characters as a percentage. 0x80 gives
 * 12800 / 255 = 50.196, rounded to 50.2.
 */
package com.prirevan.gooddriver.obd.command;

public class Pid44Command extends PidItem {
    public Pid44Command() {
        super(0x2C);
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
