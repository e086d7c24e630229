/*
 * Sends TL followed by the limit rounded half up, so 2.5 gives TL3.
 */
package com.prirevan.gooddriver.obd.command;

/**
 * 设置胎压下限值
 */
public class SetMinPressureCommand extends NamedCommand
{
    public SetMinPressureCommand(float minPressure)
    {
        super("TL" + ((int) (minPressure + 0.5F)));
    }

}
