/*
 * Sets up EquivalenceRatioCommand for PID 0x36 with arguments 1 and 3.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 第1组氧传感器3的当量比(λ)
 * 0x36
 */
public class OxygenSensorCurrentB1S3 extends EquivalenceRatioCommand
{
    public OxygenSensorCurrentB1S3()
    {
        super(0x36, 0x01, 0x03);
    }

}
