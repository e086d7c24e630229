/*
 * Decodes PID 0x13 by taking the first response block of at least two characters and splitting its
 * first byte into eight bits.
 */
package com.prirevan.gooddriver.obd.command;

// 13 可用的氧传感器（B1S1, B1S2, B2S1, B2S2）
public class BitFlags19 extends PidItem {
    private int[] bitArray = null; //bitArray里的下标和标准PID表中的顺序是相反的，标准表其实是从右向左

    public BitFlags19() {
        super(0x13);
    }

    @Override
    protected void analyzeValues(String[] values) {
        for (String valueItem : values) {
            if (valueItem.length() >= 2) {
                String binaryData = Integer.toBinaryString(Integer.parseInt(valueItem.substring(0, 2), 0x10));
                int[] bits = new int[8];
                for (int i = 0; i < binaryData.length(); i++) {
                    // Bits are stored least significant first. For example, byte 0x05 gives binary
                    // "101", so bits is {1,0,1,0,0,0,0,0}. Positions beyond the binary string's
                    // length stay 0.
                    bits[i] = Integer.parseInt(binaryData.substring(binaryData.length() - i - 1, binaryData.length() - i));
                }
                bitArray = bits;
                break;
            }
        }
    }

    @Override
    public final boolean isSupport() {
        return hasValue();
    }
}
