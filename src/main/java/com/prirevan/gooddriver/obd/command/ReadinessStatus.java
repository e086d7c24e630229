/*
 * Reads PID 0x01. The low seven bits of the first byte give the fault count, and the top bit gives
 * the warning-lamp state. getByteBBits, getByteCBits and getByteDBits expose the later bytes as
 * bit arrays, each taken from the first block long enough to hold that byte. formatValue encodes a
 * count back into one byte with the lamp bit set when the count is positive.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 故障和故障数量
 * 0x01
 */
public class ReadinessStatus extends PidItem
{
    public ReadinessStatus()
    {
        super(0x01);
    }

    /**
     * Stays -1 when no line has at least two characters.
     */
    private int milState = -1;// -1 未知; 0 关 1 开

    @Override
    protected void analyzeValues(String[] lines) {
        // Integer.MAX_VALUE marks that no line has been seen, so the value stays unset when every
        // line is too short.
        int MY_NAN = Integer.MAX_VALUE;
        int count = MY_NAN;
        for (String line : lines) {
            if (line.length() >= 2) {
                if (count == MY_NAN) {
                    count = 0;
                }

                int value = Integer.parseInt(line.substring(0, 2), 16);
                // Counts from every qualifying line are added together, and the lamp state comes
                // from the last one. Example: "83" gives count 3 and milState 1, while "83"
                // followed by "02" gives count 5 and milState 0.
                count += value & 0x7f;
                if ((value & 0x80) != 0) {
                    this.milState = 1;
                } else {
                    this.milState = 0;
                }
            }
        }

        if (count != MY_NAN) {
            setValue((float) count);
        }
    }

    @Override
    protected String formatValue(float value) {
        int i = (int) value;
        // A positive count gets the top bit set, so 3 becomes 0x83, written as "83". Zero keeps
        // the top bit clear.
        if (i > 0) {
            i |= 0x80;
        }
        return padLeft(Integer.toHexString(i), 2);
    }

    @Override
    public final boolean isForced() {
        return false;
    }

    /**
     * Returns the bits of byte B least significant first (bits[0] is bit 0), from characters 2–3
     * of the first block with at least four characters. It returns null on missing blocks or any
     * failure.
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

    /**
     * Works like getByteBBits for byte C, using characters 4–5 and needing at least six
     * characters.
     */
    public int[] getByteCBits() {
        try {
            String[] splitResultBlocks = splitResultBlocks();
            if (splitResultBlocks == null) {
                return null;
            }
            int length = splitResultBlocks.length;
            for (int i = 0; i < length; i++) {
                String block = splitResultBlocks[i];
                if (block.length() >= 6) {
                    String toBinaryString = Integer.toBinaryString(Integer.parseInt(block.substring(4, 6), 16));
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

    /**
     * Truncates the stored float, so while no value is set this returns -999999.
     */
    public int getIntValue() {
        return (int) getValue();
    }

    /**
     * Works like getByteBBits for byte D, using characters 6–7 and needing at least eight
     * characters.
     */
    public int[] getByteDBits() {
        try {
            String[] splitResultBlocks = splitResultBlocks();
            if (splitResultBlocks == null) {
                return null;
            }
            int length = splitResultBlocks.length;
            for (int i = 0; i < length; i++) {
                String block = splitResultBlocks[i];
                if (block.length() >= 8) {
                    String toBinaryString = Integer.toBinaryString(Integer.parseInt(block.substring(6, 8), 16));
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

    public int getMilStatus() {
        return milState;
    }

    public boolean hasPositiveValue() {
        // Needs isSupport to be true and a count above zero.
        return isSupport() && getValue() > 0.0f;
    }

    public boolean isMilOn() {
        return getMilStatus() == 1;
    }
}
