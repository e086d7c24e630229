package com.prirevan.gooddriver.task.core;

import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.RouteAddressTask2;
import com.prirevan.gooddriver.task.WebTask;

/**
 * Resolves the start and end addresses of a stored route from its two points ("lat,lng" texts)
 * through RouteAddressTask2; returns the ROUTE_ADDRESS.
 */
public class RouteAddressRequest extends WebTask {

    private final String startPoint;

    private final String endPoint;

    private final int routeId;

    public RouteAddressRequest(String startPoint, String endPoint, int routeId, WebRequestListener listener) {
        super(listener);
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.routeId = routeId;
    }

    @Override
    protected Object doRequest() throws Exception {
        GeoPoint start = GeoPoint.parseFromLatLng(startPoint);
        GeoPoint end = GeoPoint.parseFromLatLng(endPoint);
        if (start == null || end == null) throw new IllegalArgumentException("route points missing");
        return run(new RouteAddressTask2(start.toShiftedPoint(), end.toShiftedPoint(), routeId));
    }
}
