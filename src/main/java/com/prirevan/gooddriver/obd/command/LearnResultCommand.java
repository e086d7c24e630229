/*
 * Named command with the text LEND; it adds no parsing of its own.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * LEND
 */
public class LearnResultCommand extends NamedCommand
{
    public LearnResultCommand()
    {
        super("LEND");
    }
}
