/*
 * Sets up EquivalenceRatioCommand for PID 0x3A with arguments 2 and 3.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 第2组氧传感器3的当量比(λ)
 * 0x3A
 */
public class OxygenSensorCurrentB2S3 extends EquivalenceRatioCommand
{
    public OxygenSensorCurrentB2S3()
    {
        super(0x3A, 0x02, 0x03);
    }

}
