package com.prirevan.gooddriver.obd.command;

/**
 * 0x57: secondary oxygen sensor short term fuel trim, bank 2, A*100/128-100 %.
 */
public class Pid87Command extends ScaledPidItem {
    public Pid87Command() {
        super(0x57, 1, 100F / 128F, -100F, "第二氧传感器短时燃油修正 -Bank2", "%");
    }
}
