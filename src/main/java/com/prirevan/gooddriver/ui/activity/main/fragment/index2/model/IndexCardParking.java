/*
 * Models the parked-car card: where the car was left, where the user is now, when it was parked
 * and how far apart the two points are. The two change methods accept only a location record newer
 * than the stored parking time. Both location setters reset the cached distance to -1, so
 * getDistance recomputes it lazily. The fromJson and toJson overrides persist all four fields
 * under short keys, with locations kept as lat/lng strings.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.model;

import com.prirevan.gooddriver.capture.HardwareDevice;
import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.json.JsonModel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexCardParking extends JsonModel
{
    /**
     * -1 means the distance is not yet computed. getDistance fills it in from the two points on
     * the first read where both are present.
     */
    private float distance = -1;
    private GeoPoint carLocation;
    private GeoPoint nowLocation;
    private Date parkingTime;

    public boolean changeData(UserDevice.LocationRecord pilr, Date time)
    {
        // Rejects the update when an input or its location is missing, or when time is not later
        // than the stored parking time, so an older or equal record never overwrites a newer one.
        // For example, a stored time of 1000 ms and an incoming time of 1000 ms returns false and
        // leaves the card unchanged.
        if (pilr == null || time == null || (parkingTime != null && time.getTime() <= parkingTime.getTime()) || pilr.getLocation() == null)
            return false;

        setParkingTime(time);
        setCarLocation(pilr.getLocation().toGeoPoint());
        return true;
    }

    public boolean changeLastHudData(HardwareDevice.RecentLocation recentLocation, Date time)
    {
        // Applies the same newer-only rule as changeData to a hardware recent-location record.
        if (recentLocation == null || time == null || (parkingTime != null && time.getTime() <= parkingTime.getTime()) || recentLocation.getLocation() == null)
            return false;

        setParkingTime(time);
        setCarLocation(recentLocation.getLocation().toGeoPoint());
        return true;
    }

    @Override
    protected void fromJson(JSONObject json)
    {
        distance = JsonModel.getFloat(json, "D", distance);
        carLocation = GeoPoint.parseFromLatLng(JsonModel.getString(json, "CL"));
        nowLocation = GeoPoint.parseFromLatLng(JsonModel.getString(json, "NL"));
        parkingTime = JsonModel.getTime(json, "PT");
    }

    public GeoPoint getCarLocation()
    {
        return carLocation;
    }

    public float getDistance()
    {
        if (distance < 0)
        {
            if (carLocation != null && nowLocation != null)
                distance = (float) carLocation.distanceTo(nowLocation);
        }
        return distance;
    }

    public GeoPoint getNowLocation()
    {
        return nowLocation;
    }

    public Date getParkingTime()
    {
        return parkingTime;
    }

    public long getParkingTimeLength()
    {
        // Gives elapsed milliseconds from the parking time to now, or -1 when no parking time is
        // set.
        return parkingTime != null ? (System.currentTimeMillis() - parkingTime.getTime()) : -1;
    }

    public void setCarLocation(GeoPoint carLocation)
    {
        distance = -1;
        this.carLocation = carLocation;
    }

    public void setNowLocation(GeoPoint nowLocation)
    {
        distance = -1;
        this.nowLocation = nowLocation;
    }

    public void setParkingTime(Date parkingTime)
    {
        this.parkingTime = parkingTime;
    }

    @Override
    protected void toJson(JSONObject json)
    {
        try
        {
            json.put("D", distance);
            json.put("CL", carLocation != null ? carLocation.formatLatLng() : null);
            json.put("NL", nowLocation != null ? nowLocation.formatLatLng() : null);
            JsonModel.putTime(json, "PT", parkingTime);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
