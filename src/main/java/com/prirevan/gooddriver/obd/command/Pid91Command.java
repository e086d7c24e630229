package com.prirevan.gooddriver.obd.command;

/**
 * 0x5B: hybrid battery pack remaining life, A*100/255 %.
 */
public class Pid91Command extends ScaledPidItem {
    public Pid91Command() {
        super(0x5B, 1, 100F / 255F, 0F, "混合动力电池剩余", "%");
    }
}
