/*
 * Splits the first reply chunk of at least eight hex digits into four bytes and spreads their bits
 * into a 32-entry array, one slot per bit.
 */
package com.prirevan.gooddriver.obd.command;

public class SupportedPidBits extends PidItem {
    /**
     * Stays null until such a chunk arrives; slot 8 × k + j then holds bit j of byte k, counting
     * bit 0 as the least significant.
     */
    private int[] bitArray = null;

    public SupportedPidBits() {
        super(65);
    }

    @Override
    public final boolean isSupport() {
        // Support follows hasValue from PidItem; analyzeValues here fills bitArray without calling
        // setValue.
        return hasValue();
    }

    @Override
    protected void analyzeValues(String[] strArr) {
        for (String str : strArr) {
            if (str.length() >= 8) {
                int parseInt = Integer.parseInt(String.valueOf(str.substring(0, 2)), 16);
                int parseInt2 = Integer.parseInt(String.valueOf(str.substring(2, 4)), 16);
                int parseInt3 = Integer.parseInt(String.valueOf(str.substring(4, 6)), 16);
                int parseInt4 = Integer.parseInt(String.valueOf(str.substring(6, 8)), 16);
                String binaryString = Integer.toBinaryString(parseInt);
                String binaryString2 = Integer.toBinaryString(parseInt2);
                String binaryString3 = Integer.toBinaryString(parseInt3);
                String binaryString4 = Integer.toBinaryString(parseInt4);
                int[] iArr = new int[32];
                // toBinaryString drops leading zeros, so each loop walks the string from its last
                // character and leaves higher slots at 0; byte "05" gives "101", setting slots 0
                // and 2 only.
                for (int i = 0; i < binaryString.length(); i++) {
                    int length = (binaryString.length() - i) - 1;
                    iArr[i] = Integer.parseInt(String.valueOf(binaryString.substring(length, binaryString.length() - i)));
                }
                for (int byte2Bit = 0; byte2Bit < binaryString2.length(); byte2Bit++) {
                    int length2 = (binaryString2.length() - byte2Bit) - 1;
                    // The same walk for the second byte starts at slot 8, and for the third and
                    // fourth at 16 and 24.
                    iArr[byte2Bit + 8] = Integer.parseInt(String.valueOf(binaryString2.substring(length2, binaryString2.length() - byte2Bit)));
                }
                for (int byte3Bit = 0; byte3Bit < binaryString3.length(); byte3Bit++) {
                    int length3 = (binaryString3.length() - byte3Bit) - 1;
                    iArr[byte3Bit + 16] = Integer.parseInt(String.valueOf(binaryString3.substring(length3, binaryString3.length() - byte3Bit)));
                }
                for (int byte4Bit = 0; byte4Bit < binaryString4.length(); byte4Bit++) {
                    int length4 = (binaryString4.length() - byte4Bit) - 1;
                    iArr[byte4Bit + 24] = Integer.parseInt(String.valueOf(binaryString4.substring(length4, binaryString4.length() - byte4Bit)));
                }
                this.bitArray = iArr;
                return;
            }
        }
    }
}
