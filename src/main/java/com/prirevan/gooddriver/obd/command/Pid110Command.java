/*
 * Requests PID 0x6E; the value 0x6E × 1 is simply 110.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 0x6E
 */
public class Pid110Command extends NoResultCommand
{
    public Pid110Command()
    {
        super(0x6E * 1);
    }
}
