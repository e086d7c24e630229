/*
 * Maps a dictionary JSON object to four lists (command codes, command states, addressing commands
 * and data commands) and back. Reading takes each array by its fixed key and parses every element
 * with a new model's parseJson. Writing emits only the lists that are non-null, using each entry's
 * toJsonObject. A section absent from the JSON leaves its list as it was, so a new dictionary read
 * from partial JSON keeps null for that section.
 */
package com.prirevan.gooddriver.obd.dict;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public class CommandDictionary extends JsonModel
{
    /**
     * Each list stays null until it is set or read. toJson treats null as absent rather than
     * writing an empty array.
     */
    private List<DictCommandCode> commandCodes = null;
    private List<DictCommandState> commandCodeStates = null;
    private List<AddressingCommand> addressingCommands = null;
    private List<DictDataCommand> dataCommands = null;

    public List<DictCommandState> getCommandCodeStates()
    {
        return commandCodeStates;
    }

    public void setAddressingCommands(List<AddressingCommand> addressingCommands)
    {
        this.addressingCommands = addressingCommands;
    }

    public List<DictCommandCode> getCommandCodes()
    {
        return commandCodes;
    }

    public void setCommandCodeStates(List<DictCommandState> commandCodeStates)
    {
        this.commandCodeStates = commandCodeStates;
    }

    public void setCommandCodes(List<DictCommandCode> commandCodes)
    {
        this.commandCodes = commandCodes;
    }

    public void setDataCommands(List<DictDataCommand> dataCommands)
    {
        this.dataCommands = dataCommands;
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        // Each section has its own try block, so a missing or malformed section is skipped without
        // stopping the others. org.json's getJSONArray throws JSONException when the key is
        // missing.
        try
        {
            JSONArray jarr = jsonObject.getJSONArray("DICT_COMMAND_CODEs");
            if (jarr != null)
            {
                final List<DictCommandCode> list = new ArrayList<>();
                for (int i = 0; i < jarr.length(); i++)
                {
                    JSONObject item = jarr.getJSONObject(i);
                    // parseJson's result is cast back to DictCommandCode. An element that is not a
                    // JSON object makes getJSONObject throw, which abandons the whole section.
                    list.add((DictCommandCode) new DictCommandCode().parseJson(item));
                }
                // The list is set only after every element has parsed, so one bad element leaves
                // the previous list untouched.
                setCommandCodes(list);
            }
        } catch (JSONException e)
        {

        }
        try
        {
            // Same all-or-nothing reading for the command-state section under its own key.
            JSONArray jarr = jsonObject.getJSONArray("DICT_COMMAND_CODE_STATEs");
            if (jarr != null)
            {
                final List<DictCommandState> list = new ArrayList<>();
                for (int i = 0; i < jarr.length(); i++)
                {
                    JSONObject item = jarr.getJSONObject(i);
                    list.add((DictCommandState) new DictCommandState().parseJson(item));
                }
                setCommandCodeStates(list);
            }
        } catch (JSONException e)
        {

        }
        try
        {
            // Same all-or-nothing reading for the addressing section under its own key.
            JSONArray jarr = jsonObject.getJSONArray("DICT_ADDRESSING_COMMANDs");
            if (jarr != null)
            {
                final List<AddressingCommand> list = new ArrayList<>();
                for (int i = 0; i < jarr.length(); i++)
                {
                    JSONObject item = jarr.getJSONObject(i);
                    list.add((AddressingCommand) new AddressingCommand().parseJson(item));
                }
                setAddressingCommands(list);
            }
        } catch (JSONException e)
        {

        }
        try
        {
            // Same all-or-nothing reading for the data-command section under its own key.
            JSONArray jarr = jsonObject.getJSONArray("DICT_DATA_COMMANDs");
            if (jarr != null)
            {
                final List<DictDataCommand> list = new ArrayList<>();
                for (int i = 0; i < jarr.length(); i++)
                {
                    JSONObject item = jarr.getJSONObject(i);
                    list.add((DictDataCommand)new DictDataCommand().parseJson(item));
                }
                setDataCommands(list);
            }
        } catch (JSONException e)
        {

        }
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        // A single try covers all four sections, so a JSONException while writing one leaves the
        // later sections out of the object.
        try
        {
            if (commandCodes != null)
            {
                JSONArray jarr = new JSONArray();
                // Entries keep their list order in the written array.
                for (DictCommandCode item : commandCodes) jarr.put(item.toJsonObject());
                jsonObject.put("DICT_COMMAND_CODEs", jarr);
            }
            if (commandCodeStates != null)
            {
                JSONArray jarr = new JSONArray();
                for (DictCommandState item : commandCodeStates) jarr.put(item.toJsonObject());
                jsonObject.put("DICT_COMMAND_CODE_STATEs", jarr);
            }
            if (addressingCommands != null)
            {
                JSONArray jarr = new JSONArray();
                for (AddressingCommand item : addressingCommands) jarr.put(item.toJsonObject());
                jsonObject.put("DICT_ADDRESSING_COMMANDs", jarr);
            }
            if (dataCommands != null)
            {
                JSONArray jarr = new JSONArray();
                for (DictDataCommand item : dataCommands) jarr.put(item.toJsonObject());
                jsonObject.put("DICT_DATA_COMMANDs", jarr);
            }
        } catch (JSONException e)
        {

        }
    }
}
