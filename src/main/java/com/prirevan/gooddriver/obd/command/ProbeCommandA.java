package com.prirevan.gooddriver.obd.command;

/**
 * Mode 06 PID 00: which on-board monitoring tests the ECU supports.
 */
public class ProbeCommandA extends BitmapProbeCommand {
    public ProbeCommandA() {
        super(6);
    }
}
