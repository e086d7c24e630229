/*
 * Maps the first byte of the first block with at least two characters to a signed percentage
 * around 128. 0xC0 gives 64 × 100 / 128 = 50.0, and 0x7F gives -0.78.
 */
package com.prirevan.gooddriver.obd.command;

public class Pid45Command extends PidItem {
    public Pid45Command() {
        super(0x2D);
    }

    @Override
    protected void analyzeValues(String[] aValues) {
        for (String str : aValues) {
            if (str.length() >= 2) {
                setValue(PidItem.ValueFormat.roundTwoDecimalValue((100.0f * (Integer.parseInt(str.substring(0, 2), 16) - 128)) / 128.0f));

                break;
            }
        }
    }
}
