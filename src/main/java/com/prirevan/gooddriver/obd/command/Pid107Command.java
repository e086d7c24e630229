/*
 * Requests PID 0x6B through NoResultCommand and overrides nothing else.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 0x6B
 */
public class Pid107Command extends NoResultCommand
{
    public Pid107Command()
    {
        super(0x6B);
    }
}
