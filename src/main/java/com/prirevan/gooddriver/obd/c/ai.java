package com.prirevan.gooddriver.obd.c;

import com.prirevan.gooddriver.obd.command.ReadVoltageCommand;

/**
 * The battery voltage read from the box: a {@link ReadVoltageCommand} with a short accessor.
 */
public class ai extends ReadVoltageCommand
{
    /** The voltage in volts. */
    public float b()
    {
        return getVoltage();
    }
}
