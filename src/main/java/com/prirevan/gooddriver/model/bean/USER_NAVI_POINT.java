/*
 * Represents one navigation point with name, address, coordinates, type, state, identifiers and a
 * distance, and adds proximity and sorting helpers. Every proximity check funnels into the static
 * isNear, which asks GeoUtils.calcDistance for the gap between two coordinate pairs. The instance
 * methods pass this point's UNP_LAT and UNP_LNG as the first pair. sortByDistanceAsc orders a list
 * by the distance field, which callers fill through setDistance beforehand.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.util.GeoUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class USER_NAVI_POINT implements Serializable {
    /**
     * The LUNP_STATE_ and UNP_TYPE_ constants share their prefixes with the LUNP_STATE and
     * UNP_TYPE fields. Those fields default to 0, which equals LUNP_STATE_NORMAL and
     * UNP_TYPE_NONE.
     */
    public static final int LUNP_STATE_DELETE = -1;
    public static final int LUNP_STATE_NORMAL = 0;
    public static final int UNP_TYPE_END = 3;
    public static final int UNP_TYPE_MLOCATION = -1;
    public static final int UNP_TYPE_NONE = 0;
    public static final int UNP_TYPE_PASS = 2;
    public static final int UNP_TYPE_START = 1;
    private String UNP_NAME = null;
    private String UNP_ADDRESS = null;
    private double UNP_LAT = 0.0d;
    private double UNP_LNG = 0.0d;
    private int UNP_TYPE = 0;
    private int LUNP_STATE = 0;
    private int LUN_ID;
    private int U_ID;
    private int UNP_ID;
    private int UNP_SORT;
    /**
     * Starts at -1, so a point whose distance was never set sorts ahead of any non-negative
     * distance in sortByDistanceAsc.
     */
    private float distance = -1.0f;
    private String city = null;
    private int locationType = -1;

    /**
     * Arguments go in the order the instance isNear passes them: first latitude, first longitude,
     * second latitude, second longitude. The test is strict, so a result of exactly 500 in
     * calcDistance's units is not near.
     */
    public static boolean isNear(double d, double lng1, double lat2, double lng2) {
        return GeoUtils.calcDistance(d, lng1, lat2, lng2) < 500.0d;
    }

    /**
     * Sorts the list in place and leaves a null or empty list untouched. Collections.sort is
     * stable, so equal distances keep their input order. For example, distances 3, -1, 3 become
     * -1, 3, 3, with the two 3s still in their original order.
     */
    public static void sortByDistanceAsc(List<USER_NAVI_POINT> list) {
        if (list != null && !list.isEmpty()) {
            Collections.sort(list, new Comparator<USER_NAVI_POINT>() {
                public int compare(USER_NAVI_POINT lhs, USER_NAVI_POINT rhs) {
                    // Widens both floats to double and returns 1, -1 or 0 from direct comparisons
                    // rather than a subtraction.
                    return ((double) lhs.getDistance()) > ((double) rhs.getDistance()) ? 1 : ((double) rhs.getDistance()) > ((double) lhs.getDistance()) ? -1 : 0;
                }
            });
        }
    }

    public String getCity() {
        return this.city;
    }

    public float getDistance() {
        return this.distance;
    }

    public int getLUNP_STATE() {
        return this.LUNP_STATE;
    }

    public int getLUN_ID() {
        return this.LUN_ID;
    }

    public int getLocationType() {
        return this.locationType;
    }

    public String getUNP_ADDRESS() {
        return this.UNP_ADDRESS;
    }

    public int getUNP_ID() {
        return this.UNP_ID;
    }

    public double getUNP_LAT() {
        return this.UNP_LAT;
    }

    public double getUNP_LNG() {
        return this.UNP_LNG;
    }

    public String getUNP_NAME() {
        return this.UNP_NAME;
    }

    public int getUNP_SORT() {
        return this.UNP_SORT;
    }

    public int getUNP_TYPE() {
        return this.UNP_TYPE;
    }

    public int getU_ID() {
        return this.U_ID;
    }

    public boolean isNear(double d, double lng) {
        return isNear(this.UNP_LAT, this.UNP_LNG, d, lng);
    }

    public boolean isNearPoint(USER_NAVI_POINT point) {
        // Returns false for a null point instead of throwing. Otherwise it reuses the instance
        // isNear with the other point's coordinates.
        return point != null && isNear(point.getUNP_LAT(), point.getUNP_LNG());
    }

    public void setCity(String cityName) {
        this.city = cityName;
    }

    public void setDistance(float f) {
        this.distance = f;
    }

    public void setLUNP_STATE(int i) {
        this.LUNP_STATE = i;
    }

    public void setLUN_ID(int i) {
        this.LUN_ID = i;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setUNP_ADDRESS(String address) {
        this.UNP_ADDRESS = address;
    }

    public void setUNP_ID(int i) {
        this.UNP_ID = i;
    }

    public void setUNP_LAT(double d) {
        this.UNP_LAT = d;
    }

    public void setUNP_LNG(double d) {
        this.UNP_LNG = d;
    }

    public void setUNP_NAME(String name) {
        this.UNP_NAME = name;
    }

    public void setUNP_SORT(int i) {
        this.UNP_SORT = i;
    }

    public void setUNP_TYPE(int i) {
        this.UNP_TYPE = i;
    }

    public void setU_ID(int i) {
        this.U_ID = i;
    }
}
