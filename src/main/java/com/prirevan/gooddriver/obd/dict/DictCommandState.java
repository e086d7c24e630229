/*
 * One named value of a dictionary command code. It is parsed from the DICT_COMMAND_CODE_STATEs
 * array of DictCommandCode and serialized back under the same keys. DictCommandCode matches on
 * value to return the name.
 */
package com.prirevan.gooddriver.obd.dict;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class DictCommandState extends JsonModel
{
    private String code;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    /**
     * -1 marks an unset value and toJson leaves it out. Because findState compares values, a state
     * that never got DCCS_VALUE will match a lookup for -1.
     */
    private int value = -1;

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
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

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        // Keys are read independently, so a missing one leaves its field at the default while the
        // others are still read.
        try
        {
            setCode(filterNull(jsonObject, "DCC_CODE"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            setValue(jsonObject.getInt("DCCS_VALUE"));
        } catch (JSONException ignored)
        {
        }
        try
        {
            setName(filterNull(jsonObject, "DCCS_NAME"));
        } catch (JSONException ignored)
        {
        }
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        try
        {
            if (code != null)
            {
                jsonObject.put("DCC_CODE", code);
            }
            if (value != -1)
            {
                jsonObject.put("DCCS_VALUE", value);
            }
            if (name != null)
            {
                jsonObject.put("DCCS_NAME", name);
            }
        } catch (JSONException ignored)
        {
        }
    }

}
