/*
 * Holds one typed coordinate of a navigation route, with an optional name, and converts it to and
 * from the stored USER_NAVI_POINT bean and the ShiftedPoint coordinate type. The type codes are
 * plain ints: isStartPoint tests 1, isEndPoint tests 3, and NaviRoute picks its via points with 2.
 * toString labels only these three codes. isNearTo compares the stored position with another one
 * through GeoUtils.calcDistance.
 */
package com.prirevan.gooddriver.calendar2;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.util.GeoUtils;

public class NaviPoint {
    /**
     * Type code. It is 0 after the no-argument constructor, and any value outside 1 to 3 makes
     * toString fall back to Object.toString.
     */
    private int type;
    private double lat;
    private double lng;
    private String name;

    public NaviPoint() {
    }

    private NaviPoint(int type, double lat, double lng) {
        this.type = type;
        this.lat = lat;
        this.lng = lng;
    }

    private NaviPoint(int type, double lat, double lng, String name) {
        this.type = type;
        this.lat = lat;
        this.lng = lng;
        this.name = name;
    }

    /**
     * Leaves name null; only fromBean and setName fill it.
     */
    public NaviPoint(int type, ShiftedPoint geoCoordinate) {
        this(type, geoCoordinate.getLatitude(), geoCoordinate.getLongitude());
    }

    /**
     * A null bean gives a null point, and NaviRoute.fromBean adds that null to its point list as
     * is.
     */
    public static NaviPoint fromBean(USER_NAVI_POINT pointBean) {
        if (pointBean == null) {
            return null;
        }

        return new NaviPoint(pointBean.getUNP_TYPE(), pointBean.getUNP_LAT(), pointBean.getUNP_LNG(), pointBean.getUNP_NAME());
    }

    /**
     * The comparison is strict, so a calcDistance result of exactly 300 is not within distance.
     */
    public static boolean isWithinDistance(double lat1, double lng1, double lat2, double lng2) {
        return GeoUtils.calcDistance(lat1, lng1, lat2, lng2) < 300;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNearTo(double lat, double lng) {
        return isWithinDistance(getLat(), getLng(), lat, lng);
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isEndPoint() {
        return getType() == 3;
    }

    public boolean isStartPoint() {
        return getType() == 1;
    }

    public ShiftedPoint toGeoCoordinate() {
        return new ShiftedPoint(getLat(), getLng());
    }

    public USER_NAVI_POINT toBean() {
        USER_NAVI_POINT rc = new USER_NAVI_POINT();
        rc.setUNP_TYPE(getType());
        rc.setUNP_NAME(getName());
        rc.setUNP_LAT(getLat());
        rc.setUNP_LNG(getLng());
        return rc;
    }

    @Override
    public String toString() {
        // Each known type prints its label followed by the position formatted latitude first. The
        // name is never part of the output.
        switch (type) {
            case 1:
                return new StringBuilder().append("起点(").append(new ShiftedPoint(lat, lng).formatLatLng()).append(")").toString();

            case 2:
                return new StringBuilder().append("途经点(").append(new ShiftedPoint(lat, lng).formatLatLng()).append(")").toString();

            case 3:
                return new StringBuilder().append("终点(").append(new ShiftedPoint(lat, lng).formatLatLng()).append(")").toString();
        }
        return super.toString();
    }
}
