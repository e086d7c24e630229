package com.prirevan.gooddriver.g.d;

import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.net.task.LineGasStationTask;

/**
 * Searches gas stations along a route.
 */
public class LineGasStationRequest extends LineGasStationTask {

    public LineGasStationRequest(LatLng location, String polygon) {
        super(location, polygon);
    }
}
