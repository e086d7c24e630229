package com.prirevan.gooddriver.obd.command;

/**
 * Base for the device's own AT commands (ACC, PID1, RDTC, SN? ...), whose replies are read as they
 * come, without the standard OBD header.
 */
public abstract class AtRawCommand extends AtCommand2 {
    AtRawCommand(String command) {
        super(command);
    }
}
