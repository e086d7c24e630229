/*
 * Reads PID 0x03 and exposes its bytes in two ways. analyzeValues stores the first one or two
 * bytes as a single number. getByteABits and getByteBBits return the bits of byte A or B, taken
 * from the first block returned by splitResultBlocks that is long enough to hold that byte.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 0x03
 */
public class FuelSystemStatus extends PidItem
{
    public FuelSystemStatus()
    {
        super(0x03);
    }

    @Override
    protected void analyzeValues(String[] lines) {
        for (String line : lines) {
            // Takes two bytes when the line has four or more characters, otherwise one, and skips
            // lines shorter than two. Example: "0200" becomes 512 and "02" becomes 2.
            int i = 4;
            if (line.length() < 4) {
                if (line.length() < 2)
                    continue;
                i = 2;
            }
            setValue((float) Integer.parseInt(line.substring(0, i), 16));
            return;
        }
    }

    /**
     * Returns the bits least significant first, so bits[0] is bit 0. Example: 0x05 has binary
     * string "101", giving {1,0,1,0,0,0,0,0}; positions past the string's length stay 0. It
     * returns null when there are no blocks, no block is long enough, or parsing fails.
     */
    public int[] getByteABits() {
        try {
            String[] splitResultBlocks = splitResultBlocks();
            if (splitResultBlocks == null) {
                return null;
            }
            int length = splitResultBlocks.length;
            for (int i = 0; i < length; i++) {
                String block = splitResultBlocks[i];
                if (block.length() >= 2) {
                    String toBinaryString = Integer.toBinaryString(Integer.parseInt(block.substring(0, 2), 16));
                    int[] bits = new int[8];
                    for (int j = 0; j < toBinaryString.length(); j++) {
                        // Reads the binary string from its right end, so index j holds bit j of
                        // the byte.
                        bits[j] = Integer.parseInt(toBinaryString.substring((toBinaryString.length() - j) - 1, (toBinaryString.length() - j) - 0));
                    }
                    return bits;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same bit layout as getByteABits, but uses characters 2–3 of the first block that has at
     * least four characters.
     */
    public int[] getByteBBits() {
        try {
            String[] splitResultBlocks = splitResultBlocks();
            if (splitResultBlocks == null) {
                return null;
            }
            int length = splitResultBlocks.length;
            for (int i = 0; i < length; i++) {
                String block = splitResultBlocks[i];
                if (block.length() >= 4) {
                    String toBinaryString = Integer.toBinaryString(Integer.parseInt(block.substring(2, 4), 16));
                    int[] bits = new int[8];
                    for (int j = 0; j < toBinaryString.length(); j++) {
                        bits[j] = Integer.parseInt(toBinaryString.substring((toBinaryString.length() - j) - 1, (toBinaryString.length() - j) - 0));
                    }
                    return bits;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
