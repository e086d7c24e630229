/*
 * Describes one distributor as a serializable bean and can order a list of them by distance from a
 * given position. setSortDistance first fills each item's cached distance through calDistance,
 * which asks GeoUtils.calcDistance for the span between the position and the item's coordinates.
 * Only then does it sort, because the comparator reads the cached value rather than recomputing
 * it. The list is sorted in place, and items without a positive distance go to the end.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.util.GeoUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DISTRIBUTOR implements Serializable {

    private int D_ID = 0;

    private long SP_ID = 0;

    private String D_NAME = null;

    private String D_COLLECT_BRAND = null;

    private String D_MARKET_BRAND = null;

    private String D_TEL = null;

    private String D_ADDRESS = null;

    private String D_CITY = null;

    private String D_DISTRICT = null;

    private double D_LAT = 0;

    private double D_LNG = 0;

    private String D_LOGO = null;

    public String getD_ADDRESS() {
        return D_ADDRESS;
    }

    public String getD_CITY() {
        return D_CITY;
    }

    public String getD_COLLECT_BRAND() {
        return D_COLLECT_BRAND;
    }

    public String getD_DISTRICT() {
        return D_DISTRICT;
    }

    public int getD_ID() {
        return D_ID;
    }

    public double getD_LAT() {
        return D_LAT;
    }

    public double getD_LNG() {
        return D_LNG;
    }

    public String getD_LOGO() {
        return D_LOGO;
    }

    public String getD_MARKET_BRAND() {
        return D_MARKET_BRAND;
    }

    public String getD_NAME() {
        return D_NAME;
    }

    public String getD_TEL() {
        return D_TEL;
    }

    public float getDistance() {
        return distance;
    }

    public int getNum() {
        return num;
    }

    public long getSP_ID() {
        return SP_ID;
    }

    public int getSum() {
        return sum;
    }

    public void setD_ADDRESS(String d_ADDRESS) {
        this.D_ADDRESS = d_ADDRESS;
    }

    public void setD_CITY(String d_CITY) {
        this.D_CITY = d_CITY;
    }

    public void setD_COLLECT_BRAND(String d_COLLECT_BRAND) {
        this.D_COLLECT_BRAND = d_COLLECT_BRAND;
    }

    public void setD_DISTRICT(String d_DISTRICT) {
        this.D_DISTRICT = d_DISTRICT;
    }

    public void setD_ID(int d_ID) {
        this.D_ID = d_ID;
    }

    public void setD_LAT(double d_LAT) {
        this.D_LAT = d_LAT;
    }

    public void setD_LNG(double d_LNG) {
        this.D_LNG = d_LNG;
    }

    public void setD_LOGO(String d_LOGO) {
        this.D_LOGO = d_LOGO;
    }

    public void setD_MARKET_BRAND(String d_MARKET_BRAND) {
        this.D_MARKET_BRAND = d_MARKET_BRAND;
    }

    public void setD_NAME(String d_NAME) {
        this.D_NAME = d_NAME;
    }

    public void setD_TEL(String d_TEL) {
        this.D_TEL = d_TEL;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSP_ID(long sP_ID) {
        this.SP_ID = sP_ID;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    /**
     * -1 marks a distance not yet computed or not computable; it stays -1 until calDistance runs,
     * and the sort treats any non-positive value as invalid.
     */
    private float distance = -1.0f;// 距离

    /**
     * sum and num also default to -1; nothing in this class assigns them beyond their setters.
     */
    private int sum = -1;

    private int num = -1;

    private void calDistance(double curr_lat, double curr_lng) {
        float distance;
        // Any latitude or longitude at or below zero counts as missing, so unset fields left at 0
        // yield -1, and so do coordinates south of the equator or west of the prime meridian.
        if (this.getD_LAT() <= 0 || this.getD_LNG() <= 0) {
            distance = -1; // 缺省值
        } else {
            double lat2 = this.getD_LAT();
            double lng2 = this.getD_LNG();

            // The double result is narrowed to float, so precision beyond roughly seven
            // significant digits is lost.
            distance = (float) GeoUtils.calcDistance(curr_lat, curr_lng, lat2, lng2);
        }
        this.setDistance(distance);
    }

    // 把距离都算好备用
    private static void setDistance(List<DISTRIBUTOR> list, double curr_lat, double curr_lng) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (DISTRIBUTOR item : list) {
            item.calDistance(curr_lat, curr_lng);
        }
    }

    // 列表内的对象按距离远近进行排序
    public static void setSortDistance(List<DISTRIBUTOR> list, double curr_lat, double curr_lng) {
        // Null or empty lists are returned unchanged, before any distance is computed.
        if (list == null || list.isEmpty()) {
            return;
        }

        // 事先算好distance
        setDistance(list, curr_lat, curr_lng);

        // Collections.sort is stable, so items that compare equal, including every pair of invalid
        // ones, keep their incoming relative order.
        Collections.sort(list, new Comparator<DISTRIBUTOR>() {
            @Override
            public int compare(DISTRIBUTOR arg0, DISTRIBUTOR arg1) {
                // 只对两个distance都有效的项目排序
                boolean valid0 = arg0.getDistance() > 0;
                boolean valid1 = arg1.getDistance() > 0;
                if (valid0 && valid1) {
                    // Example: distances 3.5, -1 and 1.2 come out as 1.2, 3.5, -1.
                    return Float.compare(arg0.getDistance(), arg1.getDistance());
                }
                if (valid0 != valid1) {
                    // When exactly one item is valid, it sorts first; a computed distance of
                    // exactly 0 is therefore placed with the unlocated items.
                    return valid0 ? -1 : 1;
                }
                return 0;
            }
        });
    }
}
