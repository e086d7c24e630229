/*
 * Stores the joined slice text as it is. The command counts as supported once any text has been
 * stored, even an empty one.
 */
package com.prirevan.gooddriver.obd.command;

public abstract class TextCommand extends SliceCommand
{
    private String text;

    protected TextCommand(String command)
    {
        super(command);
    }

    protected TextCommand(String command, String unit, String extra) throws Exception
    {
        super(command, unit, extra);
    }

    @Override
    protected void analyzeText(String text)
    {
        this.text = text;
    }

    @Override
    public boolean isSupport()
    {
        return text != null;
    }
}
