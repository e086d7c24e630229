/*
 * One data command entry from the dictionary JSON, turned into an executable OBD command by
 * toCommand. buildCommand picks a factory from DDC_TYPE, falling back to the linked
 * DictCommandCode type for unlisted values. Each factory then picks one of two adapter classes by
 * DDC_COMMAND_TYPE: 1 passes the command string whole, and 0 first splits it with MatchParts using
 * the pair parsed from DDC_COMMAND_FORMAT. The adapters keep a reference to this object and read
 * its package-private fields and helpers on each call, so later field changes show through them.
 * Parsed ranges and the format pair are cached after the first successful parse.
 */
package com.prirevan.gooddriver.obd.dict;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.obd.command.AbstractDtcCommand;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.NumericObdCommand;
import com.prirevan.gooddriver.obd.command.SliceCommand;
import com.prirevan.gooddriver.obd.log.ObdLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class DictDataCommand
        extends JsonModel
{
    /**
     * DDC_TYPE, where -1 means unset and toJson leaves it out. It is package-private because the
     * adapters read it directly as their mode or data type.
     */
    int type = -1;
    String code;

    public String getCode()
    {
        return this.code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    private String command;

    public String getCommand()
    {
        return this.command;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    /**
     * DDC_COMMAND_TYPE: 1 builds from the whole command string and 0 splits it first. -1 or any
     * other value makes every builder throw.
     */
    private int commandType = -1;

    public void setCommandType(int commandType)
    {
        this.commandType = commandType;
    }

    public int getCommandType()
    {
        return commandType;
    }

    /**
     * DDC_COMMAND_FORMAT, expected as two comma-separated integers and parsed lazily by
     * parseFormatPair.
     */
    private String commandFormat;

    public String getCommandFormat()
    {
        return commandFormat;
    }

    public void setCommandFormat(String commandFormat)
    {
        this.commandFormat = commandFormat;
    }

    /**
     * DDC_ISPAST, which counts as set only when it equals 1.
     */
    private int pastFlag = -1;

    public int getType()
    {
        return this.type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    String dictCode;

    public void setDictCode(String dictCode)
    {
        this.dictCode = dictCode;
    }

    public String getDictCode()
    {
        return dictCode;
    }

    /**
     * DDC_FORMAT, a semicolon-separated list of "begin,end" integer pairs parsed by getRanges.
     */
    private String format;

    public void setFormat(String format)
    {
        this.format = format;
    }

    public String getFormat()
    {
        return format;
    }

    String expression;

    public void setExpression(String expression)
    {
        this.expression = expression;
    }

    public String getExpression()
    {
        return expression;
    }

    private String resultSample;

    public void setResultSample(String resultSample)
    {
        this.resultSample = resultSample;
    }

    public String getResultSample()
    {
        return resultSample;
    }

    /**
     * Linked DICT_COMMAND_CODE entry, which may be null. When it is null, the adapters' name, unit
     * and state lookups return null, and buildCommand's fallback dispatch cannot run.
     */
    DictCommandCode dictCommand;

    public void setDictCommand(DictCommandCode dictCommand)
    {
        this.dictCommand = dictCommand;
    }

    public DictCommandCode getDictCommand()
    {
        return dictCommand;
    }

    public void setPastFlag(int pastFlag)
    {
        this.pastFlag = pastFlag;
    }

    public int getPastFlag()
    {
        return pastFlag;
    }

    /**
     * Cache for matchesSpecialCode: 0 means not yet computed, 1 a match and -1 no match.
     */
    private int matchState = 0;

    /**
     * True when dictCode equals one of three fixed codes. The answer is stored on the first call,
     * so a later setDictCode does not change it.
     */
    final boolean matchesSpecialCode()
    {
        if (matchState == -1)
            return false;
        if (matchState == 1)
            return true;

        boolean isMatch = dictCode != null && (dictCode.equals("001") || dictCode.equals("009") || dictCode.equals("010"));
        matchState = isMatch ? 1 : -1;
        return isMatch;
    }

    /**
     * Reply used as the sample when DDC_RESULT_SAMPLE is absent.
     */
    private static final String COMMAND_NODATA = "NODATA\r\n>";

    final String getSampleOrNoData()
    {
        return resultSample == null ? COMMAND_NODATA : resultSample;
    }

    /**
     * Parses DDC_FORMAT on first use; for example "0,2;2,4" gives (0,2) and (2,4), and a trailing
     * ";" is dropped by split. A parse error (an empty string, a missing comma, or spaces around a
     * number) leaves ranges null, so parsing is retried on the next call. A null format also
     * returns null. Once parsed, the array is kept, and setFormat no longer affects it.
     */
    final IntPair[] getRanges()
    {
        if (ranges == null)
        {
            if (format != null)
            {
                try
                {
                    String[] array = format.split(";");
                    IntPair[] a = new IntPair[array.length];
                    for (int i = 0; i < array.length; i++)
                    {
                        String[] beginAndEnd = array[i].split(",");
                        a[i] = new IntPair(Integer.parseInt(beginAndEnd[0]), Integer.parseInt(beginAndEnd[1]));
                    }
                    ranges = a;
                } catch (Exception ignored)
                {
                }
            }
        }
        return ranges;
    }

    final boolean isPastFlagSet()
    {
        return pastFlag == 1;
    }

    /**
     * Mirrors the DDC_TYPE table in buildCommand: true exactly for the types that reach
     * newBuiltCommand. For example, type 5 with dictionary type 3 gives true, while type 10 gives
     * false whatever the dictionary says.
     */
    final boolean isExpressionType()
    {
        switch (type)
        {
            case -20:
            case 100:
            case 0:
            case 1:
            case 10:
            case 11:
                return false;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                return true;
        }
        if (dictCommand != null && dictCommand.getType() == 3)
        {
            return true;
        }
        return false;
    }

    private IntPair[] ranges = null;

    private IntPair formatPair = null;

    /**
     * Parses DDC_COMMAND_FORMAT into one pair; for example "3,5" gives (3,5), and extra fields are
     * ignored. Returns null when the format is null or fails to parse, and a failed parse is
     * retried on the next call.
     */
    private IntPair parseFormatPair()
    {
        if (formatPair == null && commandFormat != null)
        {
            try
            {
                String[] array = commandFormat.split(",");
                formatPair = new IntPair(Integer.parseInt(array[0]), Integer.parseInt(array[1]));
            } catch (Exception ignored)
            {
            }
        }
        return formatPair;
    }

    private SliceCommand newLegacyPlain(String prefix)
    {
        return new DictCommandThree(this, prefix);
    }

    private SliceCommand newLegacyParsed(String data) throws Exception
    {
        // Any exception from the split or from the adapter constructor propagates up to
        // buildCommand, which logs it and returns null.
        MatchParts split = MatchParts.split(data, parseFormatPair());
        return new DictCommandTwo(this, split.match, split.before, split.after);
    }

    /**
     * DDC_TYPE -20 path: DictCommandThree for command type 1, DictCommandTwo for 0.
     */
    private SliceCommand newFormatLegacy(String data) throws Exception
    {
        switch (commandType)
        {
            case 1:
                return newLegacyPlain(data);
            case 0:
                return newLegacyParsed(data);
        }
        // Reached for DDC_COMMAND_TYPE -1 (key absent in the JSON) or any value other than 0 and
        // 1. buildCommand catches it and returns null.
        throw new UnsupportedOperationException("unsupported DDC_COMMAND_TYPE=" + commandType);
    }

    private NumericObdCommand newParsedCommand(String data) throws Exception
    {
        MatchParts split = MatchParts.split(data, parseFormatPair());
        return new DictCommandSix(this, split.match, split.before, split.after);
    }

    private SliceCommand newFormatParsed(String data) throws Exception
    {
        MatchParts split = MatchParts.split(data, parseFormatPair());
        return new DictCommandTen(this, split.match, split.before, split.after);
    }

    /**
     * Linked dictionary type 4 path: DictCommandEleven for command type 1, DictCommandTen for 0.
     */
    private SliceCommand newFormatNumbers(String data) throws Exception
    {
        switch (commandType)
        {
            case 1:
                return newPlainAlt(data);
            case 0:
                return newFormatParsed(data);
        }
        throw new UnsupportedOperationException("unsupported DDC_COMMAND_TYPE=" + commandType);
    }

    private NumericObdCommand newParsedStandard(String data) throws Exception
    {
        MatchParts split = MatchParts.split(data, parseFormatPair());
        return new DictCommandFour(this, split.match, split.before, split.after);
    }

    private NumericObdCommand newPlainCommand(String prefix)
    {
        return new DictCommandSeven(this, prefix);
    }

    /**
     * DDC_TYPE 10 or 11, or dictionary type 2: DictCommandSeven for command type 1, DictCommandSix
     * for 0.
     */
    private NumericObdCommand newTypedCommand(String data) throws Exception
    {
        switch (commandType)
        {
            case 1:
                return newPlainCommand(data);
            case 0:
                return newParsedCommand(data);
        }
        throw new UnsupportedOperationException("unsupported DDC_COMMAND_TYPE=" + commandType);
    }

    private SliceCommand newDictPlain(String prefix)
    {
        return new DictCommandOne(this, prefix);
    }

    private NumericObdCommand newLegacySimple(String data)
    {
        return new DictCommandFive(this, data);
    }

    /**
     * DDC_TYPE 0 or 1, or dictionary type 1: DictCommandFive for command type 1, DictCommandFour
     * for 0.
     */
    private NumericObdCommand newTypedSimple(String data) throws Exception
    {
        switch (commandType)
        {
            case 1:
                return newLegacySimple(data);
            case 0:
                return newParsedStandard(data);
        }
        throw new UnsupportedOperationException("unsupported DDC_COMMAND_TYPE=" + commandType);
    }

    private AbstractDtcCommand newPlainSimple(String data)
    {
        return new DictCommandNine(this, data);
    }

    private AbstractDtcCommand newExpressionCommand(String data) throws Exception
    {
        MatchParts split = MatchParts.split(data, parseFormatPair());
        return new DictCommandEight(this, split.match, split.before, split.after);
    }

    /**
     * DDC_TYPE 20 to 28, or dictionary type 3: DictCommandNine for command type 1,
     * DictCommandEight for 0.
     */
    private AbstractDtcCommand newBuiltCommand(String data) throws Exception
    {
        switch (commandType)
        {
            case 1:
                return newPlainSimple(data);
            case 0:
                return newExpressionCommand(data);
        }
        throw new UnsupportedOperationException("unsupported DDC_COMMAND_TYPE=" + commandType);
    }

    /**
     * DDC_TYPE 100 path: DictCommandOne for command type 1, DictCommandTwelve for 0.
     */
    private SliceCommand newDictPassthrough(String data) throws Exception
    {
        switch (commandType)
        {
            case 1:
                return newDictPlain(data);
            case 0:
                return newParsedAlt(data);
        }
        throw new UnsupportedOperationException("unsupported DDC_COMMAND_TYPE=" + commandType);
    }

    private SliceCommand newPlainAlt(String prefix)
    {
        return new DictCommandEleven(this, prefix);
    }

    private SliceCommand newParsedAlt(String data) throws Exception
    {
        MatchParts split = MatchParts.split(data, parseFormatPair());
        return new DictCommandTwelve(this, split.match, split.before, split.after);
    }

    /**
     * 构建模型
     */
    private BaseObdCommand buildCommand()
    {
        // With no command string there is nothing to build, so this returns null without logging.
        if (command == null)
            return null;
        try
        {
            // Listed types take priority over the linked dictionary type; for example, DDC_TYPE 1
            // uses newTypedSimple even when the dictionary type is 3.
            switch (type)
            {
                case -20:
                    return newFormatLegacy(command);
                case 100:
                    return newDictPassthrough(command);
                case 0:
                case 1:
                    return newTypedSimple(command);
                case 10:
                case 11:
                    return newTypedCommand(command);
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                    return newBuiltCommand(command);
                default:
                    {
                        // other types are resolved through the linked dictionary code type
                        if (dictCommand != null)
                        {
                            // For example, DDC_TYPE 5 with dictionary type 2 goes to
                            // newTypedCommand. Dictionary type 0 or 5, or no linked entry, falls
                            // through to the throw below.
                            int ctype = dictCommand.getType();
                            switch (ctype)
                            {
                                case 1:
                                    return newTypedSimple(command);
                                case 2:
                                    return newTypedCommand(command);
                                case 3:
                                    return newBuiltCommand(command);
                                case 4:
                                    return newFormatNumbers(command);
                            }
                        }
                        throw new UnsupportedOperationException("unsupported DDC_TYPE=" + type);
                    }
            }
        } catch (Exception e)
        {
            // Every failure ends here, whether an unknown type or a bad format or split, so
            // callers get null instead of an exception.
            e.printStackTrace();
            ObdLogger.log("DICT_DATA_COMMAND " + toString() + e.getMessage());
        }
        return null;
    }

    /**
     * 将DDC_COMMAND转换为实际可执行的命令
     */
    BaseObdCommand toCommand()
    {
        // Builds a new adapter on each call with nothing cached; null means the entry could not be
        // built.
        return buildCommand();
    }

    /* 以下参数对齐DictCommandCode */

    final String getDictName()
    {
        return dictCommand == null ? null : dictCommand.getName();
    }

    final int getDictLevelSecond()
    {
        // Returns -1 when no dictionary entry is linked; an entry without DCC_LEVEL_SECOND also
        // gives -1.
        return dictCommand == null ? -1 : dictCommand.getLevelSecond();
    }

    final int getDictFreqLevel()
    {
        // Returns -1 only when no entry is linked; an entry that lacked DCC_FREQ_LEVEL reports its
        // default of 0.
        return dictCommand == null ? -1 : dictCommand.getFreqLevel();
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        try
        {
            // Each key is read in its own try, so a missing or mistyped key keeps that field's
            // current value.
            setCode(filterNull(jsonObject, "DDC_CODE"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            setDictCode(filterNull(jsonObject, "DCC_CODE"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            // DDC_CAMMAND is tried first, and DDC_COMMAND is read only if that lookup throws, so
            // when both keys exist the first one wins. toJson writes only DDC_COMMAND.
            setCommand(filterNull(jsonObject, "DDC_CAMMAND"));
        } catch (JSONException e)
        {
            try
            {
                setCommand(filterNull(jsonObject, "DDC_COMMAND"));
            } catch (JSONException ignored)
            {
            }
        }
        try
        {
            setCommandType(jsonObject.getInt("DDC_COMMAND_TYPE"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            setCommandFormat(filterNull(jsonObject, "DDC_COMMAND_FORMAT"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            setType(jsonObject.getInt("DDC_TYPE"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            setFormat(filterNull(jsonObject, "DDC_FORMAT"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            setExpression(filterNull(jsonObject, "DDC_EXPRESSION"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            setResultSample(filterNull(jsonObject, "DDC_RESULT_SAMPLE"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            setPastFlag(jsonObject.getInt("DDC_ISPAST"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            // The nested entry is parsed by DictCommandCode, so its states are read only when its
            // own DCC_TYPE is 2. If the key is absent, the current link is kept.
            setDictCommand((DictCommandCode) new DictCommandCode().parseJson(jsonObject.getJSONObject("DICT_COMMAND_CODE")));
        } catch (JSONException ignored)
        {
        }
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        // One try covers every put, so a JSONException skips the keys that follow. Fields at their
        // unset values (-1 or null) are left out.
        try
        {
            if (code != null)
            {
                jsonObject.put("DDC_CODE", code);
            }
            if (dictCode != null)
            {
                jsonObject.put("DCC_CODE", dictCode);
            }
            if (command != null)
            {
                jsonObject.put("DDC_COMMAND", command);
            }
            if (commandType != -1)
            {
                jsonObject.put("DDC_COMMAND_TYPE", commandType);
            }
            if (commandFormat != null)
            {
                jsonObject.put("DDC_COMMAND_FORMAT", commandFormat);
            }
            // A DDC_TYPE of 0 is a real type and is written; only -1 is skipped.
            if (type != -1)
            {
                jsonObject.put("DDC_TYPE", type);
            }
            if (format != null)
            {
                jsonObject.put("DDC_FORMAT", format);
            }
            if (expression != null)
            {
                jsonObject.put("DDC_EXPRESSION", expression);
            }
            if (resultSample != null)
            {
                jsonObject.put("DDC_RESULT_SAMPLE", resultSample);
            }
            if (pastFlag != -1)
            {
                jsonObject.put("DDC_ISPAST", pastFlag);
            }
            if (dictCommand != null)
            {
                jsonObject.put("DICT_COMMAND_CODE", dictCommand.toJsonObject());
            }
        } catch (JSONException ignored)
        {
        }
    }
}
