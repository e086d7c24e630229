package com.prirevan.gooddriver.obd.command;

/**
 * Resets the trip timer of devices with the extra start/stop handshake ("TMR0"), sent when driving
 * starts.
 */
public class TimerResetCommand extends AtRawCommand {
    public TimerResetCommand() {
        super("TMR0");
    }
}
