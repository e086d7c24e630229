/*
 * Carries a vehicle's driving state from a push under the UID_STATE key, and when executed
 * rebroadcasts itself through PushBroadcaster's sendAccState.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.module.push.PushBroadcaster;

import org.json.JSONException;
import org.json.JSONObject;

public final class DrivingStateAction extends PushAction
{
    /**
     * Starts at 0 and keeps its current value when UID_STATE is absent from the JSON.
     */
    private int state = 0;

    void _fromJson(JSONObject json)
    {
        state = JsonModel.getInt(json, "UID_STATE", state);
    }

    void _toJson(JSONObject json)
    {
        try
        {
            json.put("UID_STATE", state);
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
    }

    public void execute(Context context)
    {
        PushBroadcaster.getInstance(context).sendAccState(this);
    }

    public int getState()
    {
        return state;
    }
}
