package com.prirevan.gooddriver.obd.command;

/**
 * 0x24: oxygen sensor 1, equivalence ratio (256A+B)*2/65536.
 */
public class Pid36Command extends ScaledPidItem {
    public Pid36Command() {
        super(0x24, 2, 2F / 65536F, 0F, "氧传感器1当量比", "");
    }
}
