package com.prirevan.gooddriver.obd.command;

/**
 * A bare "AT", which any adapter answers with "OK": shows that a device is listening.
 */
public class AtProbeCommand extends AtCommand2 {
    public AtProbeCommand() {
        super("");
    }
}
