// Stand-in for the AMap navigation SDK: a calculated route, its points, steps, length and time.
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private List<NaviLatLng> coordList = new ArrayList<NaviLatLng>();
    private List<AMapNaviStep> steps = new ArrayList<AMapNaviStep>();
    private List<AMapTrafficStatus> trafficStatuses = new ArrayList<AMapTrafficStatus>();
    private List<NaviLatLng> wayPoints = new ArrayList<NaviLatLng>();
    private NaviLatLng startPoint;
    private NaviLatLng endPoint;
    private int allLength;
    private int allTime;
    private int strategy;
    private int tollCost;
    private String labels = "";

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public void setCoordList(List<NaviLatLng> coordList) {
        this.coordList = coordList;
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    public void setSteps(List<AMapNaviStep> steps) {
        this.steps = steps;
    }

    public List<AMapTrafficStatus> getTrafficStatuses() {
        return trafficStatuses;
    }

    public void setTrafficStatuses(List<AMapTrafficStatus> trafficStatuses) {
        this.trafficStatuses = trafficStatuses;
    }

    public List<NaviLatLng> getWayPoint() {
        return wayPoints;
    }

    public void setWayPoint(List<NaviLatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(NaviLatLng startPoint) {
        this.startPoint = startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(NaviLatLng endPoint) {
        this.endPoint = endPoint;
    }

    /** Length in metres. */
    public int getAllLength() {
        return allLength;
    }

    public void setAllLength(int allLength) {
        this.allLength = allLength;
    }

    /** Time in seconds. */
    public int getAllTime() {
        return allTime;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public int getStrategy() {
        return strategy;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public int getTollCost() {
        return tollCost;
    }

    public void setTollCost(int tollCost) {
        this.tollCost = tollCost;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    /** The rectangle holding every point of the route, or null for an empty route. */
    public LatLngBounds getBoundsForPath() {
        if (coordList.isEmpty()) return null;
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (NaviLatLng p : coordList) b.include(new LatLng(p.getLatitude(), p.getLongitude(), false));
        return b.build();
    }

    public NaviLatLng getCenterForPath() {
        LatLngBounds bounds = getBoundsForPath();
        if (bounds == null) return null;
        return new NaviLatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
    }
}
