/*
 * Sends "SP" and reads the protocol number from a reply that starts with getCommand(), parsing the
 * digits after that prefix as decimal. It holds -1 when the prefix or the number is missing.
 */
package com.prirevan.gooddriver.obd.command;

public class ProtocolCommand extends ErrorCounterCommand
{
    private int protocolNumber = -1;

    public ProtocolCommand()
    {
        super("SP");
    }

    @Override
    protected void analyzeAT(String value)
    {
        super.analyzeAT(value);
        // Reset before parsing so a failed or non-matching reply never keeps an older number. An
        // unparsable suffix also leaves -1.
        protocolNumber = -1;
        final String tmp = getCommand();
        if (value != null && value.startsWith(tmp))
        {
            try
            {
                protocolNumber = Integer.parseInt(value.substring(tmp.length()));
            } catch (Exception ignored)
            {
            }
        }
    }

    /**
     * @return the protocol number if success, or -1 otherwise
     */
    public int getProtocolNumber()
    {
        return protocolNumber;
    }

    /**
     * @return true if the protocol number is positive
     */
    public boolean hasProtocol()
    {
        return protocolNumber > 0;
    }

    @Override
    public String getResultStringSample()
    {
        return "ATSP1\r\n>";
    }

    /**
     * Zero counts as supported here, while hasProtocol requires a positive number.
     */
    @Override
    public boolean isSupport()
    {
        return protocolNumber >= 0;
    }
}
