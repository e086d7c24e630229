package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every push action. It holds the shared ids, the object type and the raw action text, and
 * subclasses add their own fields through the two hooks.
 */
public abstract class PushAction extends JsonModel {
    private int userId = 0;
    private int userVehicleId = 0;
    private String objectType = null;
    private String action = null;

    void _fromJson(JSONObject paramJSONObject) {}

    void _toJson(JSONObject paramJSONObject) {}

    String getAction()
    {
        return action;
    }

    final void setUserVehicleId(int paramInt)
    {
        userVehicleId = paramInt;
    }

    public abstract void execute(Context paramContext);

    void setAction(String paramString)
    {
        action = paramString;
    }

    final String getObjectType()
    {
        return objectType;
    }

    final void setUserId(int paramInt)
    {
        userId = paramInt;
    }

    final void setObjectType(String paramString)
    {
        objectType = paramString;
    }

    public final int getUserId()
    {
        return userId;
    }

    /**
     * Base fields are read first, then the subclass hook runs on the same object; absent keys keep
     * their current values.
     */
    protected final void fromJson(JSONObject paramJSONObject)
    {
        userId = JsonModel.getInt(paramJSONObject, "U_ID", userId);
        userVehicleId = JsonModel.getInt(paramJSONObject, "UV_ID", userVehicleId);
        objectType = JsonModel.getString(paramJSONObject, "OT", objectType);
        action = JsonModel.getString(paramJSONObject, "ACTION", action);
        _fromJson(paramJSONObject);
    }

    public final int getUV_ID()
    {
        return userVehicleId;
    }

    /**
     * The subclass hook runs even when writing a base field threw, so its keys still land in the
     * object.
     */
    protected final void toJson(JSONObject paramJSONObject)
    {
        try
        {
            paramJSONObject.put("U_ID", userId);
            paramJSONObject.put("UV_ID", userVehicleId);
            paramJSONObject.put("OT", objectType);
            paramJSONObject.put("ACTION", action);
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
        _toJson(paramJSONObject);
    }
}
