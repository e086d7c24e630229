package com.prirevan.gooddriver.model.local;

/**
 * A place on the map: its coordinates, address and name.
 */
public class MapPlace extends GeoPoint {

    public MapPlace(double latitude, double longitude) {
        super(latitude, longitude);
    }

    /** The latitude. */
    public double getLat() {
        return getLatitude();
    }

    /** The longitude. */
    public double getLng() {
        return getLongitude();
    }

    /** Sets the address. */
    public MapPlace withAddress(String address) {
        setAddress(address);
        return this;
    }

    /** Sets the name. */
    public MapPlace withName(String name) {
        setName(name);
        return this;
    }

    /** The address, or null. */
    public String getAddressText() {
        return getAddress();
    }

    /** The name, or null. */
    public String getPlaceName() {
        return getName();
    }
}
