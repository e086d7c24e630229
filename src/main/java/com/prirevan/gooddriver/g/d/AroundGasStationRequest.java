package com.prirevan.gooddriver.g.d;

import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.net.task.AroundGasStationTask;

/**
 * Searches gas stations within the radius around a point.
 */
public class AroundGasStationRequest extends AroundGasStationTask {

    public AroundGasStationRequest(String city, int radius, LatLng location) {
        super(city, radius, location);
    }
}
