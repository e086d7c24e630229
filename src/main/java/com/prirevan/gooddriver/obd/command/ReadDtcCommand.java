/*
 * Sends "RDTC" and splits the reply on "|" or ";" into a list of codes with duplicates removed.
 * The list is null, and isSupport false, when there is no usable reply.
 */
package com.prirevan.gooddriver.obd.command;

import java.util.ArrayList;
import java.util.List;

public class ReadDtcCommand extends ErrorCounterCommand
{
    private List<String> dtcCodes;

    public ReadDtcCommand()
    {
        super("RDTC");
    }

    @Override
    protected void analyzeAT(String value)
    {
        super.analyzeAT(value);
        dtcCodes = null;
        // A reply that contains "NODATA" or is shorter than five characters gives no list. For
        // example, "P0101|P0102;P0101" gives [P0101, P0102].
        if (value != null && !value.contains("NODATA") && value.length() >= 5)
        {
            value = value.replace("|", ";");
            String[] tmps = value.split(";");
            dtcCodes = new ArrayList<>();
            for (String tmp : tmps)
            {
                if (!dtcCodes.contains(tmp)) dtcCodes.add(tmp);
            }
        }
    }

    public List<String> getDtcCodes()
    {
        return dtcCodes;
    }

    @Override
    public boolean isSupport()
    {
        return dtcCodes != null;
    }
}
