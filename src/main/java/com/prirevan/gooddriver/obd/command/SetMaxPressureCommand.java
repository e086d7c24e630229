/*
 * Sends TH followed by the limit truncated to an integer, so 2.9 gives TH2.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 设置胎压上限值
 */
public class SetMaxPressureCommand extends NamedCommand
{
    public SetMaxPressureCommand(float maxPressure)
    {
        super("TH" + ((int) maxPressure));
    }

}
