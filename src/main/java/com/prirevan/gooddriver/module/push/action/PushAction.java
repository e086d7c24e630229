/*
 * Base for actions built from push payloads. It holds the user id, vehicle id, object type and
 * action text common to all of them. Its final fromJson and toJson handle those keys first and
 * then call the package-private _fromJson and _toJson hooks that subclasses override for their own
 * fields. Subclasses supply execute, which runs the action against a Context.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PushAction extends JsonModel {
    private int userId = 0;
    private int userVehicleId = 0;
    private String objectType = null;
    private String action = null;

    /**
     * Empty by default, so a subclass with no fields of its own needs no override.
     */
    void _fromJson(JSONObject json) {}

    void _toJson(JSONObject json) {}

    String getAction()
    {
        return action;
    }

    final void setUserVehicleId(int vehicleId)
    {
        userVehicleId = vehicleId;
    }

    public abstract void execute(Context context);

    void setAction(String actionText)
    {
        action = actionText;
    }

    final String getObjectType()
    {
        return objectType;
    }

    final void setUserId(int id)
    {
        userId = id;
    }

    final void setObjectType(String type)
    {
        objectType = type;
    }

    public final int getUserId()
    {
        return userId;
    }

    protected final void fromJson(JSONObject json)
    {
        // Each read falls back to the current field value, so absent keys leave earlier values in
        // place.
        userId = JsonModel.getInt(json, "U_ID", userId);
        userVehicleId = JsonModel.getInt(json, "UV_ID", userVehicleId);
        objectType = JsonModel.getString(json, "OT", objectType);
        action = JsonModel.getString(json, "ACTION", action);
        _fromJson(json);
    }

    public final int getUV_ID()
    {
        return userVehicleId;
    }

    protected final void toJson(JSONObject json)
    {
        try
        {
            json.put("U_ID", userId);
            json.put("UV_ID", userVehicleId);
            json.put("OT", objectType);
            json.put("ACTION", action);
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
        // The hook runs after the common keys and outside the try block, even when one of those
        // puts failed; subclasses catch their own JSONException.
        _toJson(json);
    }
}
