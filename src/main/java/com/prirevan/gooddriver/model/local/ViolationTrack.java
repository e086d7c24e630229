/*
 * Pairs stored coordinate arrays with a VIOLATION_ROUTE and hands the coordinates out as map
 * points.
 */
package com.prirevan.gooddriver.model.local;

import com.prirevan.gooddriver.map.model.MapPoint;
import com.prirevan.gooddriver.model.bean.VIOLATION_ROUTE;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ViolationTrack implements Serializable {
    private List<double[]> points = null;
    private VIOLATION_ROUTE route = null;

	/**
	 * Builds a new MapPoint list on each call from the first two values of every array, so each
	 * array needs at least two entries; a null list stays null.
	 */
	public List<MapPoint> getPoints() {
        if (points == null)
            return null;
        List<MapPoint> mapPoints = new ArrayList<>(points.size());
        for (double[] point : points)
            mapPoints.add(new MapPoint(point[0], point[1]));
        return mapPoints;
    }

    public void setRoute(VIOLATION_ROUTE route) {
        this.route = route;
    }

    public void setPoints(List<double[]> points) {
        this.points = points;
    }

    public VIOLATION_ROUTE getRoute() {
        return route;
    }

}
