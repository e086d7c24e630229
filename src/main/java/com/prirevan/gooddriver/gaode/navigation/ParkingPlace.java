/*
 * Models a parking-lot search result: a place plus a type, a distance and a parking type, read
 * from and written back to the same JSON keys. The parking type is shown in parentheses after the
 * base display address.
 */
package com.prirevan.gooddriver.gaode.navigation;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingPlace extends Place {
    private String type;
    private int distance;
    private String parkingType;//parking_type 停车场类型
    @Override
    public int getDistance() { return distance; }

    /** 附带停车场类型说明。 */
    @Override
    public String getDisplayAddress() {
        // Without a parking type the base address is returned unchanged, so no empty "()" suffix
        // appears.
        if (parkingType == null) return super.getDisplayAddress();
        return super.getDisplayAddress() + "(" + parkingType + ")";
    }
    @Override
    protected void fromJson(JSONObject json) {
        super.fromJson(json);
        type = getString(json,"type");
        // 0 is passed as the fallback, so a result without a distance key reports 0 rather than
        // the base class's -1.
        distance = getInt(json,"distance",0);
        parkingType = getString(json,"parking_type");
    }
    @Override
    protected void toJson(JSONObject json) {
        super.toJson(json);
        try {
            json.put("type", type);
            json.put("distance",distance);
            json.put("parking_type",parkingType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
