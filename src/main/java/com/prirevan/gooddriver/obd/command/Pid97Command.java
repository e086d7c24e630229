/*
 * Reads the first byte of the first block with at least two characters and subtracts 125, so 0xA0
 * gives 35.
 */
package com.prirevan.gooddriver.obd.command;

public class Pid97Command extends PidItem {
    public Pid97Command() {
        super(0x61);
    }

    @Override
    protected void analyzeValues(String[] aValues) {
        for (String str : aValues) {
            if (str.length() >= 2) {
                setValue((float) (Integer.parseInt(str.substring(0, 2), 16) - 125));

                break;
            }
        }
    }
}
