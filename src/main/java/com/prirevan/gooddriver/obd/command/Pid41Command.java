package com.prirevan.gooddriver.obd.command;

/**
 * 0x29: oxygen sensor 6, equivalence ratio (256A+B)*2/65536.
 */
public class Pid41Command extends ScaledPidItem {
    public Pid41Command() {
        super(0x29, 2, 2F / 65536F, 0F, "氧传感器6当量比", "");
    }
}
