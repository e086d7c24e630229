package com.prirevan.gooddriver.obd.command;

/**
 * Ends the trip on devices with the extra start/stop handshake ("TMR1"), sent when driving stops.
 */
public class ExtraInitCommand extends AtRawCommand {
    public ExtraInitCommand() {
        super("TMR1");
    }
}
