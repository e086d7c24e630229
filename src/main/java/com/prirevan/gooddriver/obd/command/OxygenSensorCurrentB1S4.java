/*
 * Sets up EquivalenceRatioCommand for PID 0x37 with arguments 1 and 4.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 第1组氧传感器4的当量比(λ)
 * 0x37
 */
public class OxygenSensorCurrentB1S4 extends EquivalenceRatioCommand
{
    public OxygenSensorCurrentB1S4()
    {
        super(0x37, 0x01, 0x04);
    }
}
