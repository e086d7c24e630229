/*
 * Keeps the sliced text only when it is exactly 34 characters. It stores that text raw and passes
 * it through VinCommand.hasError for the decoded form, and isSupport is true once the decoded form
 * is non-null.
 */
package com.prirevan.gooddriver.obd.command;

abstract public class RawDataCommand extends SliceCommand
{
    private String rawData;
    private String decodedData;

    public RawDataCommand(String command)
    {
        super(command);
    }

    public RawDataCommand(String command, String unit, String extra) throws Exception
    {
        super(command, unit, extra);
    }

    @Override
    protected void analyzeText(String text)
    {
        if (text.length() == 34)
        {// only a 34-character text is decoded
            // Text of any other length leaves both fields at their earlier values.
            this.rawData = text;
            this.decodedData = VinCommand.hasError(text);
        }
    }

    @Override
    public boolean isSupport()
    {
        return decodedData != null;
    }

    public final String getDecodedData()
    {
        return decodedData;
    }

    public final String getRawData()
    {
        return rawData;
    }
}
