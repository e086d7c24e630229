package com.prirevan.gooddriver.obd.command;

/**
 * 0x23: (256A+B)*10 kPa.
 */
public class Pid35Command extends ScaledPidItem {
    public Pid35Command() {
        super(0x23, 2, 10F, 0F, "油轨压力", "kPa");
    }
}
