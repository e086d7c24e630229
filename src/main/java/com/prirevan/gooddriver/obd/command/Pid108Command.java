/*
 * Requests PID 0x6C; the value 0x6C × 1 is simply 108.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 0x6C
 */
public class Pid108Command extends NoResultCommand
{
    public Pid108Command()
    {
        super(0x6C * 1);
    }
}
