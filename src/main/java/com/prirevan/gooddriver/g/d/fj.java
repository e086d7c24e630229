package com.prirevan.gooddriver.g.d;

import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.net.task.LineGasStationTask;

/**
 * Searches gas stations along a route.
 */
public class fj extends LineGasStationTask {

    public fj(LatLng location, String polygon) {
        super(location, polygon);
    }
}
