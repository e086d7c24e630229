/*
 * Result exception that sorts a PID command's formatted reply into a numeric status, which the
 * caller either passes in or leaves to be parsed on first request.
 */
package com.prirevan.gooddriver.obd.exception;

import com.prirevan.gooddriver.obd.command.PidCommand;

public class ResponseStatusException extends CommandResultException
{
    private int status = -1;

    public ResponseStatusException(PidCommand command)
    {
        this(command, -1);
    }

    public ResponseStatusException(PidCommand command, int status)
    {
        super(command);
        this.status = status;
    }

    public static boolean hasError(PidCommand pc)
    {
        return parseStatus(pc) != 0;
    }

    /**
     * Returns 0 for no error or a null reply, 1 for NODATA, 2 for CANERROR, 3 for a six-character
     * reply starting 7F01, 4 for BUSINIT and 5 for an empty reply. For example, command 010C with
     * reply 010CNODATA gives 1.
     */
    private static int parseStatus(PidCommand pc)
    {
        String s = pc.getFormatResultString();
        if (s == null) return 0;

        if (s.endsWith("NODATA"))
        {
            if (s.equals("NODATA") || s.equals(pc.getCommand() + "NODATA")) return 1;
        }
        if (s.endsWith("CANERROR"))
        {
            if (s.equals("CANERROR") || s.equals(pc.getCommand() + "CANERROR")) return 2;
        }
        if (s.length() == 6 && s.substring(0, 4).equals("7F01")) return 3;
        else if (s.contains("BUSINIT")) return 4;
        else if (s.equals("")) return 5;
        return 0;
    }

    public int getStatus()
    {
        // -1 means not parsed yet, so the result is computed once and cached; the cast holds
        // because both constructors take a PidCommand.
        if (status == -1) status = parseStatus((PidCommand) getResponse());
        return status;
    }
}
