/*
 * Shared result handling for dictionary-driven OBD commands. Each command is a set command,
 * optionally wrapped in a prefix and suffix. Its identity comes from a dictionary code and name,
 * and a listener ObdCommand supplies dictionary context. A response reaches analyzeMatch or
 * analyzeRaw, which first reset the value to -999999 and classify the response. Only a valid
 * response moves the value to -989999 and reaches the subclass hook that writes the real value.
 * getSupportStatus, getSystemName and getLevel later read that value and the listener.
 */
package com.prirevan.gooddriver.obd.command;

import com.prirevan.gooddriver.obd.dict.DictCommandCode;
import com.prirevan.gooddriver.obd.dict.ObdCommand;

public abstract class BaseObdCommand extends PrefixedObdCommand {
    private final String prefix;
    private final String suffix;
    /**
     * Set only by setListener. getSupportStatus and the dictionary lookups treat null as having no
     * dictionary context.
     */
    private ObdCommand listener = null;

    abstract protected void analyzeMatchResult(String current, String match);

    protected void analyzeRawResult(String type, String raw) {
    }

    protected abstract String getDictCode();

    protected abstract String getDictName();

    public abstract String getDataCode();

    protected abstract String getSampleResult();

    /**
     * Passes false to the parent and leaves prefix and suffix null, so getCommand returns the set
     * command unchanged.
     */
    BaseObdCommand(String commandStr) {
        super(commandStr, false);

        prefix = null;
        suffix = null;
    }

    /**
     * Passes true to the parent. A null prefix or suffix is simply skipped by getCommand.
     */
    BaseObdCommand(String commandStr, String prefix, String suffix) throws Exception {
        super(commandStr, true);

        this.prefix = prefix;
        this.suffix = suffix;
    }

    /**
     * Matches on the dictionary code and the full command, prefix and suffix included. A null name
     * or command on this side gives false even when the other side is null too.
     */
    public final boolean isSameCommand(BaseObdCommand aBaseObdCommand) {
        if (aBaseObdCommand == null) {
            return false;
        }
        String name = getName();
        if (name == null || !name.equals(aBaseObdCommand.getName())) {
            return false;
        }
        String command = getCommand();
        if (command == null || !command.equals(aBaseObdCommand.getCommand())) {
            return false;
        }
        return true;
    }

    public final void setListener(ObdCommand aCommand) {
        listener = aCommand;
    }

    public final ObdCommand getListener() {
        return listener;
    }

    public final String getResultStringSample() {
        return getSampleResult();
    }

    //获取命令
    @Override
    public final String getCommand() {
        // With prefix P and suffix S the result is P, then the set command, then S.
        String command = getSetCommand();
        if (prefix != null) {
            command = prefix + command;
        }
        if (suffix != null) {
            command = command + suffix;
        }
        return command;
    }

    //获取名字
    public final String getName() {
        return getDictCode();
    }

    //获取单位名字
    public final String getUnitName() {
        return getDictName();
    }


    /**
     * Drops each colon together with the single character in front of it, repeating until none is
     * left, so 0:4100 becomes 4100.
     */
    static String stripColons(String resultStr) {
        String stripped = resultStr;
        while (true) {
            int matchPosition = stripped.indexOf(":");
            if (matchPosition < 0) {
                return stripped;
            }
            stripped = stripped.substring(0, matchPosition - 1) + stripped.substring(matchPosition + 1);
        }
    }

    /**
     * Returns 1 for null, 2 for exactly NODATA, 4 for any text containing ERROR, 3 for text
     * starting with 7F or 00D7, and 5 otherwise. ERROR is tested before 7F, so 7F12ERROR gives 4.
     */
    static int classifyResult(String resultStr) {
        if (resultStr == null) {
            return 1;
        }

        if (resultStr.equals("NODATA")) {
            return 2;
        }

        if (resultStr.contains("ERROR")) {
            return 4;
        }

        if (resultStr.startsWith("7F") || resultStr.startsWith("00D7")) {
            return 3;
        }

        return 5;
    }

    private static boolean isValidResult(String resultStr) {
        // Only classification 5 counts as valid.
        if (classifyResult(resultStr) == 5) return true;

        return false;
    }

    public final boolean hasValidResult() {
        return isValidResult(getFormatResultString());
    }

    @Override
    final protected void analyzeMatch(String cmd, String result) {
        // Validity is judged on the formatted result string, not on the result argument. A hook
        // that sets nothing leaves the -989999 marker.
        setValue(-999999.0F);
        if (isValidResult(getFormatResultString())) {
            setValue(-989999.0F);
            analyzeMatchResult(cmd, result);
        }
    }

    @Override
    final protected void analyzeRaw(String cmd, String result) {
        // Unlike analyzeMatch, validity here is judged on the result argument itself.
        setValue(-999999.0F);
        if (isValidResult(result)) {
            setValue(-989999.0F);
            analyzeRawResult(cmd, result);
        }
    }

    @Override
    public String toString() {
        String message = getFormatMessage();

        return message + ";" + getDictName() + "(" + getDictCode() + ")";
    }

    public final int getSupportStatus() {
        // A supported command reports 0, except an EnumObdCommand whose current value maps to no
        // name while the listener's dictionary is valid, which reports 5. An unsupported one
        // reports the classifyResult code of its formatted result.
        if (isSupport()) {
            if (this instanceof EnumObdCommand) {
                EnumObdCommand enumObdCommand = (EnumObdCommand) this;

                if (enumObdCommand.getMappedName((int) getValue()) == null) {
                    if ((listener != null) && listener.isDictValid()) {
                        return 5;
                    }
                }
            }

            return 0;
        }

        return classifyResult(getFormatResultString());
    }

    /**
     * @return the dictionary code of the item, e.g. "005"
     */
    public final String getCode() {
        return getDictCode();
    }

    public final String getDisplayName() {
        return getDictName();
    }

    private DictCommandCode getDictCodeEntry() {
        // Null when there is no listener or it has no dictionary data command. getSystemName and
        // getLevel then return null and -1.
        if (listener == null || listener.getDictDataCommand() == null) return null;
        return listener.getDictDataCommand().getDictCommand();
    }

    /**
     * @return the name of the vehicle system (power train, safety ...) the item belongs to, or null
     */
    public final String getSystemName() {
        DictCommandCode code = getDictCodeEntry();
        return code == null ? null : DictCommandCode.getSystemName(code.getType());
    }

    /**
     * @return the trouble level the dictionary gives the item, or -1
     */
    public final int getLevel() {
        DictCommandCode code = getDictCodeEntry();
        return code == null ? -1 : code.getLevelSecond();
    }
}
