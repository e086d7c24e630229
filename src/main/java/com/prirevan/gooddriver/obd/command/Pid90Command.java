package com.prirevan.gooddriver.obd.command;

/**
 * 0x5A: relative accelerator pedal position, A*100/255 %.
 */
public class Pid90Command extends ScaledPidItem {
    public Pid90Command() {
        super(0x5A, 1, 100F / 255F, 0F, "油门踏板相对位置", "%");
    }
}
