package com.prirevan.gooddriver.model.bean;

import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.gps.ShiftedPoint;

/**
 * location holds "longitude,latitude" text. Both getters swap the parts so latitude is passed
 * first.
 */
public class USER_NAVI_POI_POINT {
    private String adcode;
    private String district;
    private String location;
    private String name;

    public String getAdcode() {
        return adcode;
    }

    /**
     * Example: "116.4,39.9" gives latitude 39.9 and longitude 116.4. Null or malformed text, or
     * fewer than two parts, returns null instead of throwing.
     */
    public ShiftedPoint getAmapLatLng() {
        if (location == null) {
            return null;
        }
        try {
            String[] split = location.split(",");
            return new ShiftedPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
        } catch (Exception e) {
            return null;
        }
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Same parsing as getAmapLatLng but without the shift. A null location fails inside the try
     * and also yields null.
     */
    public LatLng getLatLng() {
        try {
            String[] split = location.split(",");
            return new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
        } catch (Exception e) {
            return null;
        }
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }
}
