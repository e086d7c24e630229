// Stand-in for the AMap search SDK: a geocoding (address to point) answer.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {
    private final List<LatLonPoint> points = new ArrayList<LatLonPoint>();

    public List<LatLonPoint> getGeocodeAddressList() {
        return points;
    }
}
