/*
 * Pairs a list of coordinate arrays with a ROUTE_DAY_LINE; both start null and are stored and
 * returned as given.
 */
package com.prirevan.gooddriver.model.local;

import com.prirevan.gooddriver.model.bean.ROUTE_DAY_LINE;

import java.util.List;

public class RouteTrack {
    private List<double[]> points = null;
    private ROUTE_DAY_LINE routeLine = null;

    public List<double[]> getPoints() {
        return points;
    }

    public void setRouteLine(ROUTE_DAY_LINE routeLine) {
        this.routeLine = routeLine;
    }

    public void setPoints(List<double[]> points) {
        this.points = points;
    }

    public ROUTE_DAY_LINE getRouteLine() {
        return routeLine;
    }

}
