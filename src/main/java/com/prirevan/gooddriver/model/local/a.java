package com.prirevan.gooddriver.model.local;

/**
 * A place on the map: its coordinates, address and name.
 */
public class a extends GeoPoint {

    public a(double latitude, double longitude) {
        super(latitude, longitude);
    }

    /** The latitude. */
    public double a() {
        return getLatitude();
    }

    /** The longitude. */
    public double b() {
        return getLongitude();
    }

    /** Sets the address. */
    public a a(String address) {
        setAddress(address);
        return this;
    }

    /** Sets the name. */
    public a b(String name) {
        setName(name);
        return this;
    }

    /** The address, or null. */
    public String c() {
        return getAddress();
    }

    /** The name, or null. */
    public String d() {
        return getName();
    }
}
