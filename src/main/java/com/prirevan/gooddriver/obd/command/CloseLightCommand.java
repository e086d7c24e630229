package com.prirevan.gooddriver.obd.command;

/**
 * Switches the device's indicator light off ("LED0").
 */
public class CloseLightCommand extends AtRawCommand {
    public CloseLightCommand() {
        super("LED0");
    }
}
