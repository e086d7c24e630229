/*
 * Takes the second byte of the first chunk with four or more hex digits as a raw value; "12FF"
 * gives 255.
 */
package com.prirevan.gooddriver.obd.command;

public class PidValue119 extends PidItem {
    public PidValue119() {
        super(119);
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        for (String str : strArr) {
            if (str.length() >= 4) {
                setValue((float) Integer.parseInt(str.substring(2, 4), 16));
                return;
            }
        }
    }
}
