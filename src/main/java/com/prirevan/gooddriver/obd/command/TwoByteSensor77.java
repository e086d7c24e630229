/*
 * Decodes PID 0x4D as the first four hex characters read as one unscaled 16-bit number. For
 * example, 0x01F4 gives 500. Shorter blocks are skipped.
 */
package com.prirevan.gooddriver.obd.command;

// 77 两字节传感器
public class TwoByteSensor77 extends PidItem {

    public TwoByteSensor77() {
        super(0x4d);
    }

    @Override
    protected void analyzeValues(String[] values) {
        for (String valueItem : values) {
            if (valueItem.length() >= 4) {
                int value = Integer.parseInt(valueItem.substring(0, 4), 16);
                setValue(value);
                break;
            }
        }
    }
}
