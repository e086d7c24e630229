/*
 * Sets up EquivalenceRatioCommand for PID 0x39 with arguments 2 and 2.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 第2组氧传感器2的当量比(λ)
 * 0x39
 */
public class OxygenSensorCurrentB2S2 extends EquivalenceRatioCommand
{
    public OxygenSensorCurrentB2S2()
    {
        super(0x39, 0x02, 0x02);
    }

}
