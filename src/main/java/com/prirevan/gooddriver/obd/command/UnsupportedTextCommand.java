/*
 * Slice command that is never supported: isSupport is always false and analyzeText throws. A
 * matched reply with non-empty ranges therefore ends in UnsupportedOperationException.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class UnsupportedTextCommand extends SliceCommand
{
    public UnsupportedTextCommand(String command)
    {
        super(command);
    }

    public UnsupportedTextCommand(String command, String unit, String extra) throws Exception
    {
        super(command, unit, extra);
    }

    @Override
    protected void analyzeText(String text)
    {
        throw new UnsupportedOperationException("analyzeText(String) no support");
    }

    @Override
    public boolean isSupport()
    {
        return false;
    }
}
