/*
 * Base class for dictionary-driven OBD command entries. Each entry holds a protocol, a data code,
 * addressing commands and a DictDataCommand, and getVehicleCommand builds a BaseObdCommand from
 * them. JSON loading reads the shared DAC_SET and addressing array, then passes control to the
 * subclass's _fromJson; saving works the same way. Static helpers prepare a loaded list: they drop
 * invalid or name-shadowed entries, fold compatible entries into subCommands, and sort by data
 * type and codes. filterSupported then keeps the built commands that reported support, one per
 * name unless locked.
 */
package com.prirevan.gooddriver.obd.dict;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.obd.command.AtOkCommand;
import com.prirevan.gooddriver.obd.command.BaseObdCommand;
import com.prirevan.gooddriver.obd.command.SetProtocolCommand;
import com.prirevan.gooddriver.obd.log.ObdLogger;

public abstract class ObdCommand extends JsonModel {

    private String dataCode;
    private String protocol;

    /**
     * Addressing group. 0 needs no addressing. Any other value requires addressingCommands, and
     * entries merge only when their groups match.
     */
    private int dataSet = 0;
    private int retryCount = 0;
    /**
     * -1 means no wait was configured; BrandDataCommand only serializes non-negative values.
     */
    private int waitMs = -1;
    private List<AddressingCommand> addressingCommands = null;

    private int flag = 0;

    private DictDataCommand dictDataCommand = null;
    /**
     * Entries merged into this one by removeDuplicates; null until the first merge.
     */
    private List<ObdCommand> subCommands = null;

    abstract void _fromJson(JSONObject jsonObject);

    abstract void _toJson(JSONObject jsonObject);

    public final SetProtocolCommand getCommandType()
    {
        return SetProtocolCommand.parse(protocol);
    }

    /**
     * 获取指令
     *
     * @param obdCommandList
     * @param dictCode
     * @return
     */
    public static ObdCommand findByName(List<ObdCommand> obdCommandList, String dictCode)
    {
        // Searches the top-level entries and, one level down, their subCommands. Returns the first
        // entry whose dict code equals dictCode; deeper nesting is not searched.
        if (obdCommandList == null || dictCode == null)
            return null;

        ObdCommand lastObdCommand;
        for (ObdCommand obdCommand : obdCommandList)
        {
            lastObdCommand = obdCommand;
            if (lastObdCommand.nameEquals(dictCode))
                return lastObdCommand;

            if (obdCommand.getSubCommands() != null)
            {
                for (ObdCommand subObdCommand : obdCommand.getSubCommands())
                {
                    lastObdCommand = subObdCommand;
                    if (lastObdCommand.nameEquals(dictCode))
                        return lastObdCommand;
                }
            }
        }

        return null;
    }

    /**
     * 按数据类型筛选指令
     *
     * @param list
     * @param type
     * @return
     */
    public static List<ObdCommand> filterByType(List<ObdCommand> list, int type)
    {
        // Returns a new list and leaves the input unchanged; only a null input gives null.
        if (list == null)
            return null;

        List<ObdCommand> containCommands = new ArrayList<>();
        for (ObdCommand obdCommand : list)
        {
            if (obdCommand.getDataType() == type)
                containCommands.add(obdCommand);
        }

        return containCommands;
    }

    private static void logError(String msg)
    {
        ObdLogger.w("VEHICLE_DATA_COMMAND", msg);
    }

    public final boolean isDictValid()
    {
        // Checks the dictionary side only: a dict command, its command code, states when the code
        // declares them, and addressing for non-zero groups. Each failure is logged.
        DictDataCommand dataCommand = getDictDataCommand();
        if (dataCommand == null)
        {
            logError("dictDataCommand is null:" + this);
            return false;
        }

        DictCommandCode dictCommandCode = dataCommand.getDictCommand();
        if (dictCommandCode == null)
        {
            logError("dictCommandCode is null:" + this);
            return false;
        }

        if (dictCommandCode.hasStates())
        {
            if (dictCommandCode.getStates()==null || dictCommandCode.getStates().isEmpty())
            {
                logError("dictCommandCodeState list is empty:" + this);
                return false;
            }
        }

        if (getDataSet() != 0 && (getAddressingCommands() == null || getAddressingCommands().isEmpty()))
        {
            logError("dictAddressingCommand list is empty:" + this);
            return false;
        }

        return true;
    }

    private boolean isValid()
    {
        // Checks what is needed to build a request: a protocol, non-null addressing strings for
        // non-zero groups, and a vehicle command that can be built.
        if (protocol == null)
        {
            logError("protocolCommand is null:" + this);
            return false;
        }

        // 非0组的指令必须带有寻址指令
        if (getDataSet() != 0)
        {
            if (addressingCommands == null || addressingCommands.isEmpty())
            {
                logError("addressingCommand list is null:" + this);
                return false;
            }

            for (AddressingCommand addressingCommand : addressingCommands)
            {
                if (addressingCommand.getCommand() == null)
                {
                    logError("addressingCommand is null:" + this);
                    return false;
                }
            }
        }

        // getVehicleCommand also sets this entry as the listener of the returned command.
        BaseObdCommand dataCommand = getVehicleCommand();
        if (dataCommand == null)
        {
            logError("dataCommand is null:" + this);
            return false;
        }

        return true;
    }

    public static void removeInvalid(List<ObdCommand> obdCommands)
    {
        if (obdCommands == null || obdCommands.isEmpty())
            return;

        // Walks backwards so that removing index i does not shift the entries still to be visited.
        for (int i = obdCommands.size() - 1; i >= 0; i--)
        {
            if (!obdCommands.get(i).isValid())
                ObdLogger.log("******************************指令数据格式异常，请修复："
                        + obdCommands.remove(i).toString());
        }
    }

    /**
     * 协议相同、数据类型相同的指令合并为子指令
     *
     * @param obdCommands
     */
    public static void removeDuplicates(List<ObdCommand> obdCommands)
    {
        if (obdCommands == null || obdCommands.isEmpty())
            return;

        // Each surviving entry i absorbs every later entry with the same group, protocol and data
        // type into its subCommands, and those entries leave the list. j only advances when
        // nothing was removed, because a removal shifts the next entry into j. For example, [A, B,
        // C] where only A and C match gives [A, B], with C under A.
        ObdCommand removeObdCommand;
        for (int i = 0; i < obdCommands.size() - 1; i++)
        {
            removeObdCommand = obdCommands.get(i);

            for (int j = i + 1; j < obdCommands.size(); )
            {
                if (removeObdCommand.addSubCommand(obdCommands.get(j)))
                    obdCommands.remove(j);
                else
                    j++;
            }
        }
    }

    private boolean isSameProtocol(ObdCommand obdCommand)
    {
        if (obdCommand == null)
            return false;
        if (getDataSet() != obdCommand.getDataSet())
            return false;

        // When getCommandType returns null, this entry matches nothing, not even an identical
        // entry.
        SetProtocolCommand commandType = getCommandType();
        if (commandType != null)
            return SetProtocolCommand.isSameProtocol(commandType, obdCommand.getCommandType());

        return false;
    }

    private boolean addSubCommand(ObdCommand obdCommand)
    {
        if (obdCommand == null)
            return false;
        if (!isSameProtocol(obdCommand) || getDataType() != obdCommand.getDataType())
            return false;

        if (subCommands == null)
            subCommands = new ArrayList<>();

        subCommands.add(obdCommand);
        return true;
    }

    public static boolean hasInvalid(List<ObdCommand> obdCommands)
    {
        // Stops at the first entry that fails isDictValid; null or empty lists count as valid.
        if (obdCommands != null && !obdCommands.isEmpty())
        {
            for (ObdCommand obdCommand : obdCommands)
            {
                if (!obdCommand.isDictValid())
                    return true;
            }
        }

        return false;
    }

    /**
     * 去掉与前面指令同名的指令，锁定的指令保留
     *
     * @param obdCommands
     */
    public static void removeShadowed(List<ObdCommand> obdCommands)
    {
        if (obdCommands == null || obdCommands.isEmpty())
            return;

        ObdCommand fromObdCommand;
        // Going backwards and checking all earlier entries keeps the first entry for each dict
        // code; later entries with the same name are removed unless locked. For example, [X, Y,
        // X'] with X' unlocked becomes [X, Y].
        for (int i = obdCommands.size() - 1; i >= 0; i--)
        {
            fromObdCommand = obdCommands.get(i);
            if (fromObdCommand.isLocked())
                continue;

            for (int j = 0; j < i; j++)
            {
                if (fromObdCommand.nameEquals(obdCommands.get(j).getDictCode()))
                {
                    obdCommands.remove(i);
                    break;
                }
            }
        }
    }

    //==========================普通方法==========================
    private boolean nameEquals(String dictCode)
    {
        // A null code on either side never matches, so entries without a dict command are not
        // found by name.
        return dictCode != null && dictCode.equals(getDictCode());
    }

    public String getDictCode()
    {
        return getDictDataCommand() == null ? null : getDictDataCommand().getDictCode();
    }

    public final boolean isLocked()
    {
        // An entry is locked when its dict command is an expression type. removeShadowed and
        // filterSupported keep locked entries even when their name repeats.
        return dictDataCommand != null && dictDataCommand.isExpressionType();
    }

    public int getMaxRetry()
    {
        // Caps the retry count at 10; smaller values, including negatives, pass through unchanged.
        if (getRetryCount() > 10)
            return 10;
        return getRetryCount();
    }

    public final int getDataType()
    {
        // Returns -1 without a dict command, otherwise the dict's frequency level. That value
        // decides merging, filterByType and sort order.
        return dictDataCommand == null ? -1 : dictDataCommand.getDictFreqLevel();
    }

    /**
     * 数据类型0：1
     * 数据类型1~5：2
     * 其余：0
     *
     * @return
     */
    public int getPriorityType()
    {
        int dataType = getDataType();
        switch (dataType)
        {
            case 0:
                return 1;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * 是否是固定指令：0或1
     *
     * @return
     */
    public final boolean isFixedType()
    {
        int dataType = getDataType();
        return dataType == 0 || dataType == 1;
    }

    public final boolean isSpecial()
    {
        return dictDataCommand != null && dictDataCommand.matchesSpecialCode();
    }

    public final BaseObdCommand getVehicleCommand()
    {
        if (dictDataCommand != null)
        {
            // Each call invokes toCommand again and sets this entry as the listener on the result.
            BaseObdCommand vehicleCommand = dictDataCommand.toCommand();
            if (vehicleCommand != null)
            {
                vehicleCommand.setListener(this);
                return vehicleCommand;
            }
        }

        return null;
    }

    public final List<ObdCommand> getSubCommands()
    {
        return subCommands;
    }

    public final int getDictIndex()
    {
        // Returns -1 when no dict command is set.
        return dictDataCommand == null ? -1 : dictDataCommand.getDictLevelSecond();
    }

    @Override
    protected final void fromJson(JSONObject jsonObject)
    {
        // DAC_SET is read here for all subclasses, before the subclass hook runs.
        dataSet = JsonModel.getInt(jsonObject, "DAC_SET", dataSet);

        try
        {
            // A missing array key throws and is swallowed, keeping the previous list. A present
            // array replaces the list fully, with one AddressingCommand per element.
            JSONArray addressingCommandArray = jsonObject.getJSONArray("DICT_ADDRESSING_COMMANDs");
            if (addressingCommandArray != null)
            {
                List<AddressingCommand> addressingCommands = new ArrayList<>();
                AddressingCommand addressingCommand;
                for (int i = 0; i < addressingCommandArray.length(); i++)
                {
                    addressingCommand = new AddressingCommand();
                    addressingCommands.add((AddressingCommand) addressingCommand.parseJson(addressingCommandArray.getJSONObject(i)));
                }
                this.addressingCommands = addressingCommands;
            }
        }
        catch (JSONException e)
        {
        }

        // Subclass fields are parsed after the shared ones.
        _fromJson(jsonObject);
    }

    @Override
    protected final void toJson(JSONObject jsonObject)
    {
        try
        {
            // DAC_SET is always written, even when 0; addressing commands are written only when a
            // list exists.
            jsonObject.put("DAC_SET", dataSet);
            if (addressingCommands != null)
            {
                JSONArray addressingCommandArray = new JSONArray();
                for (AddressingCommand addressingCommand : addressingCommands)
                    addressingCommandArray.put(addressingCommand.toJsonObject());
                jsonObject.put("DICT_ADDRESSING_COMMANDs", addressingCommandArray);
            }
        }
        catch (JSONException e)
        {
        }

        // Runs even if writing the shared fields failed, because that exception is caught above.
        _toJson(jsonObject);
    }

    public String getProtocol()
    {
        return protocol;
    }

    public void setProtocol(String protocol)
    {
        this.protocol = protocol;
    }

    public int getDataSet()
    {
        return dataSet;
    }

    public void setDataSet(int dataSet)
    {
        this.dataSet = dataSet;
    }

    public int getRetryCount()
    {
        return retryCount;
    }

    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    public int getWaitMs()
    {
        return waitMs;
    }

    public void setWaitMs(int waitMs)
    {
        this.waitMs = waitMs;
    }

    public List<AddressingCommand> getAddressingCommands()
    {
        return addressingCommands;
    }

    public void setAddressingCommands(List<AddressingCommand> addressingCommands)
    {
        this.addressingCommands = addressingCommands;
    }

    public final List<AtOkCommand> getAddressingCodes()
    {
        // Returns null when no list is set. An element is null where its addressing command has no
        // command string.
        if (addressingCommands != null)
        {
            List<AtOkCommand> dataCommandCodes = new ArrayList<>();
            for (AddressingCommand addressingCommand : addressingCommands)
                dataCommandCodes.add(addressingCommand.toCommandCode());
            return dataCommandCodes;
        }

        return null;
    }

    public String getDataCode()
    {
        return dataCode;
    }

    public void setDataCode(String dataCode)
    {
        this.dataCode = dataCode;
    }

    public int getFlag()
    {
        return flag;
    }

    public void setFlag(int flag)
    {
        this.flag = flag;
    }

    public DictDataCommand getDictDataCommand()
    {
        return dictDataCommand;
    }

    public void setDictDataCommand(DictDataCommand dictDataCommand)
    {
        this.dictDataCommand = dictDataCommand;
    }

    /**
     * 指令排序
     *
     * @param obdCommands
     */
    public static void sortByPriority(List<ObdCommand> obdCommands)
    {
        if (obdCommands == null || obdCommands.isEmpty())
            return;

        // Orders by data type, then dict code, then data code, via compareWith.
        Collections.sort(obdCommands, new CommandOrderComparator());
    }

    public static void sortByDataType(List<ObdCommand> obdCommands)
    {
        if (obdCommands == null || obdCommands.isEmpty())
            return;

        // Uses the same compareWith ordering as sortByPriority.
        Collections.sort(obdCommands, new CommandSortComparator());
    }

    private static int compareNullable(String s1, String s2)
    {
        // Nulls sort after any non-null string.
        if (s1 == null && s2 == null)
            return 0;
        if (s1 == null)
            return 1;
        if (s2 == null)
            return -1;

        return s1.compareTo(s2);
    }

    int compareWith(ObdCommand i)
    {
        // Ascending data type decides first: type 0 comes before type 2 because 0 - 2 is negative.
        // Ties fall back to dict code, then data code.
        int type1 = this.getDataType();
        int type2 = i.getDataType();
        if (type1 == type2)
        {
            int result = compareNullable(this.getDictCode(), i.getDictCode());
            if (result == 0)
            {
                result = compareNullable(this.getDataCode(), i.getDataCode());
            }
            return result;
        }
        else
            return type1 - type2;
    }

    public static List<ObdCommand> removeByName(List<ObdCommand> commands, String name)
    {
        // Removes every top-level entry whose dict code equals name and returns those entries.
        // subCommands are not searched, and null inputs return null without changing anything.
        if (commands == null || name == null)
            return null;

        List<ObdCommand> removeCommands = new ArrayList<>();
        for (ObdCommand command : commands)
        {
            if (command.nameEquals(name))
                removeCommands.add(command);
        }

        commands.removeAll(removeCommands);

        return removeCommands;
    }

    public static List<BaseObdCommand> filterSupported(List<BaseObdCommand> allSupportBaseObdCommands)
    {
        // Keeps commands that report support and have an ObdCommand listener. An unlocked command
        // is dropped when an already kept command has the same name, while locked commands are
        // always kept. The input list is not modified.
        List<BaseObdCommand> supportBaseObdCommands = new ArrayList<>();
        ObdCommand obdCommand;
        //去重后的列表
        for (BaseObdCommand dataCommand : allSupportBaseObdCommands)
        {
            if (!dataCommand.isSupport())
                continue;
            obdCommand = dataCommand.getListener();
            if (obdCommand != null)
            {
                boolean sameType = false;
                //过滤相同指令
                if (!obdCommand.isLocked())
                {
                    for (BaseObdCommand supportBaseObdCommand : supportBaseObdCommands)
                    {
                        String name = supportBaseObdCommand.getName();
                        if (name != null && name.equals(dataCommand.getName()))
                        {
                            sameType = true;
                            break;
                        }
                    }
                }
                //当前指令都是可以使用的
                if (!sameType)
                    supportBaseObdCommands.add(dataCommand);
            }
        }

        return supportBaseObdCommands;
    }

    @Override
    public String toString()
    {
        // Builds a vehicle command to describe the entry, with getVehicleCommand's listener side
        // effect, and falls back to the data code.
        BaseObdCommand vehicleCommand = getVehicleCommand();
        if (vehicleCommand != null)
            return vehicleCommand.toString();
        else
            return "DDC_CODE=" + dataCode;
    }

    /**
     * @return the name of the vehicle system the entry belongs to, or null
     */
    public final String getSystemName()
    {
        // Looks up the system name from the dict command's type.
        DictCommandCode code = dictDataCommand == null ? null : dictDataCommand.getDictCommand();
        return code == null ? null : DictCommandCode.getSystemName(code.getType());
    }
}
