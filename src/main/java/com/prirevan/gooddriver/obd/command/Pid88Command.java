package com.prirevan.gooddriver.obd.command;

/**
 * 0x58: secondary oxygen sensor long term fuel trim, bank 2, A*100/128-100 %.
 */
public class Pid88Command extends ScaledPidItem {
    public Pid88Command() {
        super(0x58, 1, 100F / 128F, -100F, "第二氧传感器长时燃油修正 -Bank2", "%");
    }
}
