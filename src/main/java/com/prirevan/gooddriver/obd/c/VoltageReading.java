package com.prirevan.gooddriver.obd.c;

import com.prirevan.gooddriver.obd.command.ReadVoltageCommand;

/**
 * The battery voltage read from the box: a {@link ReadVoltageCommand} with a short accessor.
 */
public class VoltageReading extends ReadVoltageCommand
{
    /** The voltage in volts. */
    public float getVolts()
    {
        return getVoltage();
    }
}
