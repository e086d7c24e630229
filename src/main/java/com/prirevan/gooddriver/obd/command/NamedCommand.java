/*
 * Package-private base that passes a command name straight through to AtRawCommand.
 */
package com.prirevan.gooddriver.obd.command;

abstract class NamedCommand extends AtRawCommand
{
    NamedCommand(String command)
    {
        super(command);
    }
}
