/*
 * Package-private base that passes command text straight to AtRawCommand.
 */
package com.prirevan.gooddriver.obd.command;

abstract class IdCommand extends AtRawCommand
{
    IdCommand(String command)
    {
        super(command);
    }
}
