package com.prirevan.gooddriver.obd.command;

/**
 * 0x5C: engine oil temperature, A-40 ℃.
 */
public class Pid92Command extends ScaledPidItem {
    public Pid92Command() {
        super(0x5C, 1, 1F, -40F, "机油温度", "℃");
    }
}
