package com.prirevan.gooddriver.obd.command;

/**
 * 0x5D: fuel injection timing, (256A+B)/128-210 °.
 */
public class Pid93Command extends ScaledPidItem {
    public Pid93Command() {
        super(0x5D, 2, 1F / 128F, -210F, "喷油正时", "°");
    }
}
