package com.prirevan.gooddriver.obd.command;

/**
 * 0x59: fuel rail absolute pressure, (256A+B)*10 kPa.
 */
public class Pid89Command extends ScaledPidItem {
    public Pid89Command() {
        super(0x59, 2, 10F, 0F, "油轨绝对压力", "kPa");
    }
}
