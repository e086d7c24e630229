package com.prirevan.gooddriver.obd.command;

/**
 * 0x28: oxygen sensor 5, equivalence ratio (256A+B)*2/65536.
 */
public class Pid40Command extends ScaledPidItem {
    public Pid40Command() {
        super(0x28, 2, 2F / 65536F, 0F, "氧传感器5当量比", "");
    }
}
