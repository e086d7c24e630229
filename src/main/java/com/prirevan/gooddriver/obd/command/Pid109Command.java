/*
 * Requests PID 0x6D; the value 0x6D × 1 is simply 109.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 0x6D
 */
public class Pid109Command extends NoResultCommand
{
    public Pid109Command()
    {
        super(0x6D * 1);
    }
}
