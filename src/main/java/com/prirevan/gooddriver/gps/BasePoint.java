/*
 * Immutable latitude/longitude pair shared by GeoPoint and ShiftedPoint. The static parsers turn
 * comma-separated text into number pairs for the subclass factories, and the format methods turn
 * the pair back into text. The two package-private converters build the other subclass through
 * GeoUtils, using gcj02ToBd09 toward GeoPoint and bd09ToGcj02 toward ShiftedPoint.
 */
package com.prirevan.gooddriver.gps;

import com.prirevan.gooddriver.util.GeoUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

/**
 * 封装坐标点的基类，提供坐标串解析、格式化与坐标转换方法
 */
public abstract class BasePoint {

    private final double latitude;
    private final double longitude;

    BasePoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final String toString() {
        // Final, so every subclass prints latitude first, as (lat,lng), with both values from
        // formatCoord.
        return "(" + formatLatLng() + ")";
    }

    /**
     * 计算两点间距离
     *
     * @param start 开始点
     * @param stop  结束点
     * @return 距离
     */
    public static double distanceBetween(BasePoint start, BasePoint stop) {
        // The distance comes straight from GeoUtils.calcDistance on the two points' coordinates,
        // so its unit is whatever that method returns; both arguments must be non-null.
        return GeoUtils.calcDistance(start.getLatitude(), start.getLongitude(), stop.getLatitude(), stop.getLongitude());
    }

    /**
     * 格式化坐标显示
     *
     * @param coord 坐标值
     */
    private static String formatCoord(double coord) {
        return NumberFormatter.format6Decimals(coord);
    }

    /**
     * 解析"纬度,经度"格式的坐标串
     *
     * @param text 要解析的坐标串
     * @return 解析后的纬度-经度数组，解析失败返回null
     */
    static double[] parseLatLng(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Only the first two comma-separated parts are read and any extra parts are ignored. A
            // missing second part or a non-number throws inside the try and yields null.
            // Double.parseDouble trims surrounding spaces, so "31.2, 121.5" still parses.
            String[] parts = text.split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析"经度,纬度"格式的坐标串
     *
     * @param text 要解析的坐标串
     * @return 按坐标串顺序的经度-纬度数组，解析失败返回null
     */
    static double[] parseLngLat(String text) {
        if (text == null) {
            return null;
        }
        try {
            String[] parts = text.split(",");
            // Parsed exactly like parseLatLng; the values stay in text order, and
            // ShiftedPoint.parseFromLngLat swaps them.
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * bd09[0] is read as latitude and bd09[1] as longitude, matching the GeoPoint constructor
     * order.
     */
    final GeoPoint convertToGeoPoint() {
        double[] bd09 = GeoUtils.gcj02ToBd09(getLatitude(), getLongitude());
        return new GeoPoint(bd09[0], bd09[1]);
    }

    final ShiftedPoint convertToShifted() {
        // As in convertToGeoPoint, index 0 is taken as latitude.
        double[] shifted = GeoUtils.bd09ToGcj02(getLatitude(), getLongitude());
        return new ShiftedPoint(shifted[0], shifted[1]);
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    /**
     * 格式化当前坐标点<br>
     * 纬度,经度
     */
    public final String formatLatLng() {
        return formatCoord(latitude) + "," + formatCoord(longitude);
    }

    /**
     * 格式化当前坐标点<br>
     * 经度,纬度
     */
    public final String formatLngLat() {
        return formatCoord(longitude) + "," + formatCoord(latitude);
    }
}
