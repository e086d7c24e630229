/*
 * Backs the route card: a route count persisted through JsonModel under key "C", and an upload
 * state kept only in memory. fromJson and toJson touch only the count, so a card restored from
 * JSON starts at STATE_NONE.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.model;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexCardRoute extends JsonModel
{
    /**
     * UserIndexCard.onDataSetChanged copies the old card's state onto a replacing route card, so
     * the current state survives a refresh.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_SUCCEED = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_UPLOADING = 3;

    private int count = 0;
    private int state = STATE_NONE;

    @Override
    protected void fromJson(JSONObject json)
    {
        count = getInt(json, "C", 0);
    }

    public int getRouteCount()
    {
        return count;
    }

    public int getState()
    {
        return state;
    }

    public void setRouteCount(int count)
    {
        this.count = count;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    @Override
    protected void toJson(JSONObject json)
    {
        try
        {
            json.put("C", count);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
