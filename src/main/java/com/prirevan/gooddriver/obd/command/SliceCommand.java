/*
 * Strips colons from a matched reply, cuts fixed character ranges from it, joins them and hands
 * the result to analyzeText. Subclasses define the ranges and what the joined text means.
 */
package com.prirevan.gooddriver.obd.command;

import com.prirevan.gooddriver.obd.dict.IntPair;

public abstract class SliceCommand extends BaseObdCommand
{
    SliceCommand(String command)
    {
        super(command);
    }

    SliceCommand(String command, String unit, String extra) throws Exception
    {
        super(command, unit, extra);
    }

    @Override
    protected final void analyzeMatchResult(String raw, String delimiter)
    {
        final IntPair[] slices = getRanges();
        // Null or empty ranges skip analyzeText entirely. Each range is substring(first, second)
        // of the stripped reply, so ranges (0,2) and (4,6) on "ABCDEF" give "ABEF".
        if (slices != null && slices.length > 0)
        {
            final String value = stripColons(raw);
            String ret = "";
            for (IntPair slice : slices)
            {
                ret += value.substring(slice.first, slice.second);
            }
            analyzeText(ret);
        }
    }

    @Override
    protected final void analyzeRawResult(String raw, String delimiter)
    {
        // This family is read only through analyzeMatchResult.
        throw new UnsupportedOperationException("analyzeResult(String,String) no support");
    }

    protected abstract IntPair[] getRanges();

    protected abstract void analyzeText(String text);
}
