/*
 * Sets up EquivalenceRatioCommand for PID 0x3B with arguments 2 and 4.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 第2组氧传感器4的当量比(λ)
 * 0x3B
 */
public class OxygenSensorCurrentB2S4 extends EquivalenceRatioCommand
{
    public OxygenSensorCurrentB2S4()
    {
        super(0x3B, 0x02, 0x04);
    }

}
