/*
 * Sets up EquivalenceRatioCommand for PID 0x35 with arguments 1 and 2.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 第1组氧传感器2的当量比(λ)
 * 0x35
 */
public class OxygenSensorCurrentB1S2 extends EquivalenceRatioCommand
{
    public OxygenSensorCurrentB1S2()
    {
        super(0x35, 0x01, 0x02);
    }

}
