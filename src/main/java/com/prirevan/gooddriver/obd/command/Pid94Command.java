package com.prirevan.gooddriver.obd.command;

/**
 * 0x5E: engine fuel rate, (256A+B)/20 L/h.
 */
public class Pid94Command extends ScaledPidItem {
    public Pid94Command() {
        super(0x5E, 2, 1F / 20F, 0F, "发动机燃油消耗率", "L/h");
    }
}
