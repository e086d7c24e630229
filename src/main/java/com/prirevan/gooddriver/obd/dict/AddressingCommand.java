/*
 * Describes one addressing step for an OBD command: the group it belongs to (set), its position
 * (sort) and the raw command string. It loads from and saves to JSON under DAC_ keys, and
 * toCommandCode turns the string into an AtOkCommand that can be sent.
 */
package com.prirevan.gooddriver.obd.dict;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.obd.command.AtOkCommand;

public class AddressingCommand extends JsonModel {

    /**
     * 组
     */
    private int set = -1;
    /**
     * Position used for ordering. -1 marks it as unset, the same as for set, and toJson leaves
     * unset values out.
     */
    private int sort = -1;
    /**
     * 指令
     */
    private String command;

    public AtOkCommand toCommandCode()
    {
        // Returns null when no command string was loaded, so ObdCommand.getAddressingCodes can
        // produce null entries.
        return command == null ? null : new AtOkCommand(command);
    }

    public int getSet()
    {
        return set;
    }

    public void setSet(int set)
    {
        this.set = set;
    }

    public int getSort()
    {
        return sort;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
    }

    public String getCommand()
    {
        return command;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        // Each key is read in its own try block. A missing or malformed key leaves that field at
        // its default, and the other keys still load.
        try
        {
            command = JsonModel.filterNull(jsonObject, "DAC_COMMAND");
        }
        catch (JSONException e)
        {
        }
        try
        {
            set = jsonObject.getInt("DAC_SET");
        }
        catch (JSONException e)
        {
        }
        try
        {
            sort = jsonObject.getInt("DAC_SORT");
        }
        catch (JSONException e)
        {
        }
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        try
        {
            if (command != null)
                jsonObject.put("DAC_COMMAND", command);
            if (set != -1)
                jsonObject.put("DAC_SET", set);
            if (sort != -1)
                jsonObject.put("DAC_SORT", sort);
        }
        catch (JSONException e)
        {
        }
    }
}
