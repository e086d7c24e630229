package com.prirevan.gooddriver.obd.command;

/**
 * 0x26: oxygen sensor 3, equivalence ratio (256A+B)*2/65536.
 */
public class Pid38Command extends ScaledPidItem {
    public Pid38Command() {
        super(0x26, 2, 2F / 65536F, 0F, "氧传感器3当量比", "");
    }
}
