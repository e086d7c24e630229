/*
 * For PID 0x63, sets the value from the first four hex digits of the first value long enough to
 * hold them, read as unsigned, so "0BB8" gives 3000.
 */
package com.prirevan.gooddriver.obd.command;

public class HexFirstWordCommand extends PidItem {
    public HexFirstWordCommand() {
        super(0x63);
    }

    @Override
    protected void analyzeValues(String[] values) {
        for (String value : values) {
            if (value.length() >= 4) {
                setValue(Integer.parseInt(value.substring(0, 4), 16));

                break;
            }
        }
    }
}
