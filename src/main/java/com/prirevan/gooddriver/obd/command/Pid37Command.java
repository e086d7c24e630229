package com.prirevan.gooddriver.obd.command;

/**
 * 0x25: oxygen sensor 2, equivalence ratio (256A+B)*2/65536.
 */
public class Pid37Command extends ScaledPidItem {
    public Pid37Command() {
        super(0x25, 2, 2F / 65536F, 0F, "氧传感器2当量比", "");
    }
}
