package com.prirevan.gooddriver.obd.command;

/**
 * 0x27: oxygen sensor 4, equivalence ratio (256A+B)*2/65536.
 */
public class Pid39Command extends ScaledPidItem {
    public Pid39Command() {
        super(0x27, 2, 2F / 65536F, 0F, "氧传感器4当量比", "");
    }
}
