package com.pelrovan.hudble.util;

/**
 * Helpers for the lane array and text values sent to the HUD.
 */
public final class ArrayUtils {
    /** Number of lane slots in one lane frame. */
    private static final int LANES = 12;

    private ArrayUtils() {
    }

    /**
     * @return a copy of exactly 12 slots: missing slots are 0, extra ones are dropped
     */
    public static int[] normalize(int[] values) {
        int[] result = new int[LANES];
        if (values != null) {
            System.arraycopy(values, 0, result, 0, Math.min(values.length, LANES));
        }
        return result;
    }

    /**
     * @return the decimal number in the text, or -1 when there is none
     */
    public static int parseCode(String text) {
        if (text == null) return -1;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
