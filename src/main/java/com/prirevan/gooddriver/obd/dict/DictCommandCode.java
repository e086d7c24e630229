/*
 * Dictionary entry for one command code, read from and written to JSON through the JsonModel
 * hooks. When its type is 2 it also carries DictCommandState values, and findState and
 * getStateName map a raw integer to a state by linear search. DictDataCommand links one entry as
 * its dictionary. The adapters in this package read the entry's name, unit and state names, and
 * its type steers DictDataCommand's fallback dispatch.
 */
package com.prirevan.gooddriver.obd.dict;

import java.util.ArrayList;
import java.util.List;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DictCommandCode extends JsonModel
{
    private String code = null;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    private String name = null;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Type 2 enables states. DictDataCommand also reads types 1 to 4 when choosing a builder, and
     * type 3 in isExpressionType.
     */
    private int type = 0;

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * -1 means unset, and toJson leaves the key out at that value.
     */
    private int levelSecond = -1;

    public int getLevelSecond()
    {
        return levelSecond;
    }

    public void setLevelSecond(int levelSecond)
    {
        this.levelSecond = levelSecond;
    }

    private String unit = null;

    public String getUnit()
    {
        return unit;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }

    /**
     * Defaults to 0, but toJson leaves the key out only for -1, so an unset level is written as 0.
     */
    private int freqLevel = 0;

    public int getFreqLevel()
    {
        return freqLevel;
    }

    public void setFreqLevel(int freqLevel)
    {
        this.freqLevel = freqLevel;
    }

    private List<DictCommandState> states = null;

    public List<DictCommandState> getStates()
    {
        return states;
    }

    public void setStates(List<DictCommandState> states)
    {
        this.states = states;
    }

    public final boolean hasStates()
    {
        return type == 2;
    }

    /**
     * Returns the first state whose value equals the argument, so with duplicate values the
     * earlier list entry wins. Returns null when the type isn't 2, the list is null, or nothing
     * matches.
     */
    public final DictCommandState findState(int value)
    {
        if (hasStates() && states != null)
        {
            for (DictCommandState item : states)
            {
                if (item.getValue() == value)
                    return item;
            }
        }
        return null;
    }

    /**
     * Same search as findState but returns only the name, so a matched state with a null name also
     * yields null, the same as no match.
     */
    public final String getStateName(int value)
    {
        if (hasStates() && states != null)
        {
            for (DictCommandState item : states)
            {
                if (item.getValue() == value)
                    return item.getName();
            }
        }
        return null;
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        // Each key sits in its own try, so a missing or mistyped key leaves that field at its
        // default without skipping the rest.
        try
        {
            setCode(filterNull(jsonObject, "DCC_CODE"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            setName(filterNull(jsonObject, "DCC_NAME"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            setType(jsonObject.getInt("DCC_TYPE"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            setLevelSecond(jsonObject.getInt("DCC_LEVEL_SECOND"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            setUnit(filterNull(jsonObject, "DCC_UNIT"));
        } catch (JSONException ignored)
        {
        }
        // Relies on DCC_TYPE having been read above, since states are parsed only for type 2. If
        // any element is not an object, the exception escapes before setStates, so the whole list
        // is dropped and states keeps its prior value.
        if(getType() == 2)
        {
            try
            {
                JSONArray statesJsonArray = jsonObject.getJSONArray("DICT_COMMAND_CODE_STATEs");
                if (statesJsonArray != null)
                {
                    List<DictCommandState> states = new ArrayList<>();
                    for (int i = 0; i < statesJsonArray.length(); i++)
                    {
                        states.add((DictCommandState) new DictCommandState().parseJson(statesJsonArray.getJSONObject(i)));
                    }
                    setStates(states);
                }
            } catch (JSONException ignored)
            {
            }
        }
        try
        {
            setFreqLevel(jsonObject.getInt("DCC_FREQ_LEVEL"));
        } catch (JSONException ignored)
        {
        }
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        // One try wraps every put, so a JSONException skips all keys after the failing one.
        try
        {
            if (code != null)
            {
                jsonObject.put("DCC_CODE", code);
            }
            if (name != null)
            {
                jsonObject.put("DCC_NAME", name);
            }
            if (type != 0)
            {
                jsonObject.put("DCC_TYPE", type);
            }
            if (levelSecond != -1)
            {
                jsonObject.put("DCC_LEVEL_SECOND", levelSecond);
            }
            if (unit != null)
            {
                jsonObject.put("DCC_UNIT", unit);
            }
            // Matches fromJson: states are written only for type 2, so a list set on any other
            // type is not serialized.
            if (type == 2)
            {
                if (states != null)
                {
                    JSONArray statesJsonArray = new JSONArray();
                    for (DictCommandState state : states)
                    {
                        statesJsonArray.put(state.toJsonObject());
                    }
                    jsonObject.put("DICT_COMMAND_CODE_STATEs", statesJsonArray);
                }
            }
            if (freqLevel != -1)
            {
                jsonObject.put("DCC_FREQ_LEVEL", freqLevel);
            }
        } catch (JSONException ignored)
        {
        }
    }

    /**
     * Maps a system number from 1 to 5 to a fixed label, and returns null for any other value.
     */
    public static String getSystemName(int systemType)
    {
        switch (systemType)
        {
            case 0x01:
                return "动力系统";
            case 0x02:
                return "安全系统";
            case 0x03:
                return "车身系统";
            case 0x04:
                return "电子系统";
            case 0x05:
                return "舒适系统";
        }
        return null;
    }
}
