/*
 * A fuel record with its pictures. It maps UOCS_ keys and a nested "children" array, where each
 * element is parsed as a RefuelPicture. sequenceId and extraId are local only and never enter
 * JSON. Serializable, so it can be handed on with its picture list.
 */
package com.prirevan.gooddriver.capture;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油记录项
 */
public class RefuelRecord extends JsonModel implements Serializable
{
    /**
     * sequenceId and extraId are not serialized, so a JSON round trip resets them.
     */
    private long sequenceId;// 序列ID
    private long extraId;
    /*
     * 服务端通用属性
     */
    private long recordId;
    private long historyId;
    private int userId;
    private int vehicleId;// UV_ID
    private Date recordTime;
    private String gasStations;
    private double longitude, latitude;
    private List<RefuelPicture> children;

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setVehicleId(int vehicleId)
    {
        this.vehicleId = vehicleId;
    }

    public void setExtraId(long extraId)
    {
        this.extraId = extraId;
    }

    public void setGasStations(String gasStations)
    {
        this.gasStations = gasStations;
    }

    public void setRecordTime(Date recordTime)
    {
        this.recordTime = recordTime;
    }

    public void setChildren(List<RefuelPicture> children)
    {
        this.children = children;
    }

    public long getExtraId()
    {
        return this.extraId;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public void setSequenceId(long sequenceId)
    {
        this.sequenceId = sequenceId;
    }

    public long getSequenceId()
    {
        return sequenceId;
    }

    public void setHistoryId(long historyId)
    {
        this.historyId = historyId;
    }

    public long getHistoryId()
    {
        return this.historyId;
    }

    public void setRecordId(long recordId)
    {
        this.recordId = recordId;
    }

    public String getGasStations()
    {
        return this.gasStations;
    }

    public double getLatitude()
    {
        return this.latitude;
    }

    public long getRecordId()
    {
        return this.recordId;
    }

    public Date getRecordTime()
    {
        return this.recordTime;
    }

    public int getUserId()
    {
        return this.userId;
    }

    public boolean hasMultipleChildren()
    {
        // True for 2 or more pictures; null, empty or single-picture lists give false.
        return this.getChildren() != null && this.getChildren().size() >= 2;
    }

    public List<RefuelPicture> getChildren()
    {
        return this.children;
    }

    public double getLongitude()
    {
        return this.longitude;
    }

    public int getUV_ID()
    {
        return this.vehicleId;
    }

    @Override
    protected void fromJson(JSONObject jsonObject)
    {
        // Absent ids, user, vehicle and coordinates reset to 0 rather than keeping current values.
        this.recordId = getLong(jsonObject, "UOCS_ID", 0);
        this.historyId = getLong(jsonObject, "UOCH_ID", 0);
        this.userId = getInt(jsonObject, "U_ID", 0);
        this.vehicleId = getInt(jsonObject, "UV_ID", 0);
        this.recordTime = getTime(jsonObject, "UOCS_TIME");
        this.gasStations = getString(jsonObject, "UOCS_GAS_STATIONS");
        this.longitude = getDouble(jsonObject, "UOCS_GS_BAIDU_LNG", 0);
        this.latitude = getDouble(jsonObject, "UOCS_GS_BAIDU_LAT", 0);
        // 加油照片
        try
        {
            // getJSONArray throws when "children" is missing or not an array. The exception is
            // caught and printed, the scalar fields above stay set, and children keeps its
            // previous value. A failure mid-loop also discards the partial list, since children is
            // assigned only after the loop.
            JSONArray tJsonArray = jsonObject.getJSONArray("children");
            List<RefuelPicture> tList = new ArrayList<>();
            for (int i = 0; i < tJsonArray.length(); i++)
            {
                // Each element gets a fresh RefuelPicture, whose parseJson result is cast back.
                tList.add((RefuelPicture) new RefuelPicture().parseJson(tJsonArray.getJSONObject(i)));
            }
            this.children = tList;
        } catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void toJson(JSONObject jsonObject)
    {
        try
        {
            jsonObject.put("UOCS_ID", this.recordId);
            jsonObject.put("UOCH_ID", this.historyId);
            jsonObject.put("U_ID", this.userId);
            jsonObject.put("UV_ID", this.vehicleId);
            putTime(jsonObject, "UOCS_TIME", this.recordTime);
            jsonObject.put("UOCS_GAS_STATIONS", this.gasStations);
            // org.json rejects NaN or infinite doubles with a JSONException, so such a coordinate
            // aborts the remaining puts, including children, and only the stack trace is printed.
            jsonObject.put("UOCS_GS_BAIDU_LNG", this.longitude);
            jsonObject.put("UOCS_GS_BAIDU_LAT", this.latitude);
            // 加油照片
            if(this.children != null)
            {
                // A null list writes no key, while an empty list writes [].
                JSONArray tJSONArray = new JSONArray();
                for(RefuelPicture item : children)
                {
                    tJSONArray.put(item.toJsonObject());
                }
                jsonObject.put("children", tJSONArray);
            }
        } catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    // The names below are the ones the fuel-record screens use for the same fields.
}
