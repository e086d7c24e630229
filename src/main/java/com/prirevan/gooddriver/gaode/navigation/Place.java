/*
 * Base for searched places: parses name, address and a "lng,lat"-style location string, and
 * derives a ShiftedPoint from that string. Only the raw location string is serialized, so the
 * point is rebuilt whenever the object is parsed again. Subclasses call super first in both
 * directions, then add their own keys.
 */
package com.prirevan.gooddriver.gaode.navigation;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Place extends JsonModel {
    private String name;
    private String address;
    private String location;
    private ShiftedPoint point;
    public final String getAddress() { return address; }

    /** 用于显示的地址；子类可附加更多信息。 */
    public String getDisplayAddress() { return address; }
    public final ShiftedPoint getPoint() { return point; }
    public final String getName() { return name; }
    /**
     * -1 is the default for place kinds that carry no distance; TypedPlace and ParkingPlace
     * override it with their parsed value.
     */
    public int getDistance() { return -1; }

    @Override protected void fromJson(JSONObject json){
        name = getString(json,"name");
        address = getString(json,"address");
        location = getString(json,"location");
        // The point is rebuilt from the raw location string on every parse; that string, not the
        // point, is what toJson writes back.
        point = ShiftedPoint.parseFromLngLat(location);
    }
    @Override
    protected void toJson(JSONObject json){
        try {
            json.put("name",name);
            json.put("address",address);
            json.put("location",location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
