package com.prirevan.gooddriver.obd.command;

import com.prirevan.gooddriver.obd.exception.ErrorMessageException;
import com.prirevan.gooddriver.obd.exception.ExecutionException;
import com.prirevan.gooddriver.obd.exception.ResponseStatusException;
import com.prirevan.gooddriver.obd.exception.UnableToConnectException;
import com.prirevan.gooddriver.obd.log.ObdLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The command is bus 0, then the mode digit, then the PID hex. For example mode 1, PID 0x0C gives
 * "010C", and code reads that as hex, 0x10C = 268.
 */
public abstract class PidCommand extends PrefixedObdCommand
{
    private final int mode;
    private final int pid;// PID
    private final int code;// set command parsed as hex

    /**
     * @param mode the mode
     * @param pid  the pid, or -1 if none
     */
    PidCommand(int mode, int pid)
    {
        // The bus type is always 0 for these commands.
        super(buildPidCommand(0, mode, pid), true);
        this.mode = mode;
        this.pid = pid;
        // Without a PID the code is just the mode. Mode 3 gives "03", so the code is 3.
        this.code = Integer.parseInt(getSetCommand(), 16);
    }

    /**
     * command format="[busType][modeType][pidType]" <br/>
     * busType, modeType: 0-15, one hex digit each <br/>
     * pidType: 0-255 as two hex digits, or -1 for none <br/>
     */
    private static String buildPidCommand(int busType, int modeType, int pidType)
    {
        // Mode must be 0 to 15 and the PID -1 to 255. Anything else throws.
        if (!(busType < 0 || busType > 15 || modeType < 0 || modeType > 15
                || pidType > 255 || pidType < -1))
        {
            return toHexDigit(busType) + toHexDigit(modeType) + formatPid(pidType);
        }
        throw new IllegalArgumentException("busType=" + busType + ",modeType=" + modeType + ",pidType=" + pidType);
    }

    /**
     * The order is fixed: unable-to-connect, status error and error message throw. ERROR/STOPPED
     * text returns false. Support is checked last.
     */
    public static boolean checkResponse(PidCommand pidCommand) throws ErrorMessageException,
            UnableToConnectException, ResponseStatusException, ExecutionException
    {
        String result = pidCommand.getFormatResultString();
        if (UnableToConnectException.isUnableToConnect(result))
            throw new UnableToConnectException(pidCommand);
        if (ResponseStatusException.hasError(pidCommand))
        {
            throw new ResponseStatusException(pidCommand);
        }
        if (ErrorMessageException.isErrorMessage(result))
            throw new ErrorMessageException(pidCommand);
        if (hasError(result))
        {
            ObdLogger.log("analyze" + pidCommand.getMessage());
            return false;
        }
        final int code = pidCommand.getCode();
        // 3 and 7 are modes 3 and 7 with no PID, and 256 (0x100) is mode 1, PID 0x00. These return
        // false without consulting isSupport.
        if (code == 3
                || code == 7
                || code == 256)
        {
            return false;
        }
        if (!pidCommand.isSupport())
        {
            // A clean reply that is still unsupported throws: a status error with 6 if the reply
            // itself is valid, otherwise an ExecutionException.
            if (pidCommand.hasValidResult())
                throw new ResponseStatusException(pidCommand, 6);
            throw new ExecutionException(pidCommand);
        }
        return true;
    }


    /**
     * @param pid PID代码，0 到 255。-1表示没有PID
     * @return PID的2个十六进制大写字符，或空字符串
     */
    static String formatPid(int pid)
    {
        // Any negative gives "", though the constructor allows only -1.
        if (pid <= -1) return "";
        String b1 = Integer.toHexString(pid).toUpperCase(Locale.US);
        if (b1.length() == 1)
        {
            b1 = "0" + b1;
        }
        return b1;
    }

    private static boolean hasError(String resultString)
    {
        return resultString != null && (resultString.contains("ERROR") || resultString.contains("STOPPED"));
    }

    /**
     * @return commands list(includes {@code VinCommand,StoredDtcCommand,PendingDtcCommand})
     */
    public static List<PidCommand> createAll()
    {
        List<PidCommand> commands = new ArrayList<>();
        // Builds 136 items for codes 0x100 to 0x187. With the three below, the list holds 139.
        for (int i = 0x100; i <= 0x187; i++)
        {
            commands.add(PidItem.create(i));
        }
        commands.add(new VinCommand());
        commands.add(new StoredDtcCommand());
        commands.add(new PendingDtcCommand());
        return commands;
    }

    @Override
    protected final void analyzeMatch(String raw, String tmp)
    {
        if (!shouldSkip(raw))
        {
            // The reply is split on the matched prefix, used as a regular expression. Each piece
            // is one value string.
            final String[] tmps = raw.substring(tmp.length()).split(tmp);
            final String t = "7F0" + toHexDigit(getMode());
            for (int s = 0; s < tmps.length; s++)
            {
                if (tmps[s].length() == 6
                        && tmps[s].substring(0, 4).equals(t))
                {// 以 7F0 + mode 开头的6位回复
                    // The piece is blanked rather than removed, so positions stay aligned and
                    // length checks in analyzeValues skip it.
                    tmps[s] = "";// 跳过
                }
            }
            analyzeValues(tmps);
        }
    }

    /**
     * @param values non-null
     */
    protected abstract void analyzeValues(String[] values);

    /**
     * subclass must override this method if it's necessary
     *
     * @param raw result string, non-null
     * @return true if analyze matched prefix should be skipped
     */
    @SuppressWarnings("all")
    protected boolean shouldSkip(String raw)
    {
        return false;
    }

    /**
     * Intentionally empty. PID replies are read only through analyzeMatch.
     */
    @Override
    protected final void analyzeRaw(String raw, String tmp)
    {
    }

    /**
     * format current value as string
     *
     * @param value the value
     * @return formatted string, or a string start with "NODATA" if current value is invalid
     * @see CheckItem#isValidValue(float)
     */
    public final String formatResponse(float value)
    {
        if (CheckItem.isValidValue(value))
            return formatDisplayValue(value);
        return "NODATA\r\n>";
    }

    /**
     * The default also reports NODATA, so a subclass must override this to produce a number.
     */
    protected String formatDisplayValue(float value)
    {
        return "NODATA\r\n>";
    }

    /**
     * @return the mode
     */
    public final int getMode()
    {
        return mode;
    }

    /**
     * @return the PID, or -1 if not exists
     */
    @SuppressWarnings("all")
    public final int getPid()
    {
        return pid;
    }

    public final int getCode()
    {
        return code;
    }
}
