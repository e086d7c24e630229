/*
 * Serializable map position whose latitude and longitude are fixed at construction, since no
 * setters exist for them, while an optional name and address can be attached later and stay null
 * until set.
 */
package com.prirevan.gooddriver.model.local;

import java.io.Serializable;

public class GeoPoint implements Serializable {
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String name = null;
    private String address = null;

    public GeoPoint(double latitude, double longitude) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

}
