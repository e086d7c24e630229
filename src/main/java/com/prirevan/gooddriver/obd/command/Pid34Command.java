package com.prirevan.gooddriver.obd.command;

/**
 * 0x22: (256A+B)*0.079 kPa.
 */
public class Pid34Command extends ScaledPidItem {
    public Pid34Command() {
        super(0x22, 2, 0.079F, 0F, "油轨压力(相对进气歧管)", "kPa");
    }
}
