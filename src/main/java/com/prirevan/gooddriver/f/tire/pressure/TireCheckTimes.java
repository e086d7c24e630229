/*
 * Records up to four check timestamps, indexed 0 to 3, for one id, and says whether each falls
 * within seven days of when the object was created. setTimeNow stamps a slot with the current time
 * and isTimeRecent reads that slot back. fromJson and toJson move the id and the four times
 * through the JsonModel base under the keys UV_ID and T0 to T3.
 */
package com.prirevan.gooddriver.f.tire.pressure;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;

public class TireCheckTimes extends JsonModel
{
    /**
     * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000. This still fits in int arithmetic
     * before it is widened to long.
     */
    private static final long TIRE_FAST_TIME = 7 * 24 * 60 * 60 * 1000;

    private int uvId;
    private Date time0 = null;
    private Date time1 = null;
    private Date time2 = null;
    private Date time3 = null;
    /**
     * Fixed at construction, so recency is measured against when this object was made, not against
     * the moment of the query.
     */
    private final long createTime = System.currentTimeMillis();

    private boolean isTimeRecent(Date time)
    {
        // The difference is absolute, so a time up to seven days after createTime also counts. A
        // null slot is never recent. Example: a time 3 days before creation passes and one 8 days
        // before fails.
        return time != null && Math.abs(createTime - time.getTime()) <= TIRE_FAST_TIME;
    }

    public int getUvId()
    {
        return uvId;
    }

    public boolean isTimeRecent(int index)
    {
        Date time;
        switch (index)
        {
            case 0:
                time = time0;
                break;
            case 1:
                time = time1;
                break;
            case 2:
                time = time2;
                break;
            case 3:
                time = time3;
                break;
            default:
                // Indices outside 0 to 3 are reported as not recent rather than rejected.
                return false;
        }
        return isTimeRecent(time);
    }

    public void setTimeNow(int index)
    {
        switch (index)
        {
            case 0:
                time0 = new Date();
                break;
            case 1:
                time1 = new Date();
                break;
            case 2:
                time2 = new Date();
                break;
            case 3:
                time3 = new Date();
                // Any other index falls through and changes nothing.
                break;
        }
    }

    public TireCheckTimes withUvId(int uvId)
    {
        this.uvId = uvId;
        return this;
    }

    @Override
    protected void fromJson(JSONObject json)
    {
        uvId = JsonModel.getInt(json, "UV_ID", 0);
        time0 = JsonModel.getTime(json, "T0", "yyyy-MM-dd HH:mm:ss.SSS");
        time1 = JsonModel.getTime(json, "T1", "yyyy-MM-dd HH:mm:ss.SSS");
        time2 = JsonModel.getTime(json, "T2", "yyyy-MM-dd HH:mm:ss.SSS");
        time3 = JsonModel.getTime(json, "T3", "yyyy-MM-dd HH:mm:ss.SSS");
    }

    @Override
    protected void toJson(JSONObject json)
    {
        try
        {
            json.put("UV_ID", uvId);
            putTime(json, "T0", time0);
            putTime(json, "T1", time1);
            putTime(json, "T2", time2);
            putTime(json, "T3", time3);
        }
        catch (JSONException e)
        {
            // A JSONException is printed and swallowed, so the JSON may be left partly written.
            e.printStackTrace();
        }
    }
}
