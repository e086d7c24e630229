package com.prirevan.gooddriver.obd.command;

/**
 * Writes the device's four function flags ("CF" followed by one digit a flag, e.g. "CF1011"), the
 * same layout that {@link FlagBitsCommand} reads back. The device answers "OK".
 */
public class WifiFlags extends AtCommand {
    private final boolean flag1;
    private final boolean flag2;
    private final boolean flag4;
    private final boolean flag8;

    private WifiFlags(boolean flag1, boolean flag2, boolean flag4, boolean flag8) {
        super("CF" + (flag1 ? 1 : 0) + (flag2 ? 1 : 0) + (flag4 ? 1 : 0) + (flag8 ? 1 : 0));
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag4 = flag4;
        this.flag8 = flag8;
    }

    /**
     * @return the flags as bits 1, 2, 4 and 8
     */
    public final int getFlags() {
        return (flag1 ? 1 : 0) | (flag2 ? 2 : 0) | (flag4 ? 4 : 0) | (flag8 ? 8 : 0);
    }

    @Override
    public boolean isSupport() {
        return isOK();
    }

    public static class Builder {
        private boolean flag1;
        private boolean flag2;
        private boolean flag4;
        private boolean flag8;

        public Builder withFlag1(boolean flag) {
            flag1 = flag;
            return this;
        }

        public Builder withFlag2(boolean flag) {
            flag2 = flag;
            return this;
        }

        public Builder withFlag4(boolean flag) {
            flag4 = flag;
            return this;
        }

        public Builder withFlag8(boolean flag) {
            flag8 = flag;
            return this;
        }

        public WifiFlags build() {
            return new WifiFlags(flag1, flag2, flag4, flag8);
        }
    }
}
