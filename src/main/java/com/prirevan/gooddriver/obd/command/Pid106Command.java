/*
 * Requests PID 0x6A through NoResultCommand and overrides nothing else.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 0x6A
 */
public class Pid106Command extends NoResultCommand
{
    public Pid106Command()
    {
        super(0x6A);
    }
}
