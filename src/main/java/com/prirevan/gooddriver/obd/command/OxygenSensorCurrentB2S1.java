/*
 * Sets up EquivalenceRatioCommand for PID 0x38 with arguments 2 and 1.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 第2组氧传感器1的当量比(λ)
 * 0x38
 */
public class OxygenSensorCurrentB2S1 extends EquivalenceRatioCommand
{
    public OxygenSensorCurrentB2S1()
    {
        super(0x38, 0x02, 0x01);
    }

}
