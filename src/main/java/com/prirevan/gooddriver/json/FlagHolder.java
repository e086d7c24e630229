/*
 * Keeps bit flags in one int, starting at 0, with helpers to set, clear and test them.
 */
package com.prirevan.gooddriver.json;

public abstract class FlagHolder {

    /**
     * True only if every bit of mask is set; e.g. flags 0b0110 with mask 0b0100 gives true, with
     * mask 0b0011 gives false; a zero mask always gives true.
     */
    public static boolean containFlags(int flags, int mask) {
        return (flags & mask) == mask;
    }

    private int mFlags = 0;

    public final void addFlags(int flags) {
        mFlags = mFlags | flags;
    }

    public final void clearFlags(int mask) {
        // Clears only the bits in mask and leaves the others as they are.
        mFlags = mFlags & (~mask);
    }

    public final boolean containFlags(int mask) {
        return containFlags(mFlags, mask);
    }

    public final int getFlags() {
        return mFlags;
    }

    public final void setFlags(int flags) {
        mFlags = flags;
    }

    @SuppressWarnings("unused")
    public final void setFlags(boolean isAdd, int flags) {
        if (isAdd) {
            addFlags(flags);
        } else {
            clearFlags(flags);
        }
    }
}
