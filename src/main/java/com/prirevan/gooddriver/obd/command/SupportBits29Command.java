/*
 * Reads PID 0x1D and unpacks the first reply byte into an eight-element bit array held in the bits
 * field. Support follows the inherited validity flag, not whether bits were filled.
 */
package com.prirevan.gooddriver.obd.command;

public class SupportBits29Command extends PidItem {

    public SupportBits29Command() {
        super(0x1D);
    }

    @Override
    public final boolean isSupport() {
        return isValid();
    }

    private int[] bits = null;

    @Override
    protected void analyzeValues(String[] pidValueList) {
        for (String pidValue : pidValueList) {
            if (pidValue.length() < 2) continue;
            String stringValue = pidValue.substring(0, 2);
            // toBinaryString drops leading zeros, so the loop walks the string from its end and
            // fills bits[i] with bit i. For example, 0x05 becomes "101", which sets bits[0] and
            // bits[2], while bits[3] to bits[7] stay 0.
            String binaryValue = Integer.toBinaryString(Integer.parseInt(stringValue, 16));
            int[] bits = new int[8];
            for (int index = 0; index < binaryValue.length(); index++)
                bits[index] = Integer.parseInt(binaryValue.substring(binaryValue.length() - index - 1, binaryValue.length() - index));
            this.bits = bits;
            return;
        }
    }
}
