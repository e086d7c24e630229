/*
 * Requests PID 0x02 through NoResultCommand and overrides nothing else.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 0x02
 */
public class Pid2Command2 extends NoResultCommand
{
    public Pid2Command2()
    {
        super(0x02);
    }
}
