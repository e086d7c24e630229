package com.prirevan.gooddriver.obd.command;

/**
 * Switches the device's indicator light on ("LED1") while a job such as a check runs.
 */
public class OpenLightCommand extends AtRawCommand {
    public OpenLightCommand() {
        super("LED1");
    }
}
