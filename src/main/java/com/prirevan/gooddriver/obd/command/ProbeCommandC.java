package com.prirevan.gooddriver.obd.command;

/**
 * Mode 09 PID 00: which vehicle information items (VIN, calibration IDs ...) the ECU supports.
 */
public class ProbeCommandC extends BitmapProbeCommand {
    public ProbeCommandC() {
        super(9);
    }
}
