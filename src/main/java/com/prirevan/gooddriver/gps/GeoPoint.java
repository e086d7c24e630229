/*
 * Point whose toShiftedPoint runs it through GeoUtils.bd09ToGcj02; parsing, distance and the
 * nearness test reuse BasePoint.
 */
package com.prirevan.gooddriver.gps;

public class GeoPoint extends BasePoint {

    public GeoPoint(double latitude, double longitude) {
        super(latitude, longitude);
    }

    /**
     * @see BasePoint#parseLatLng(String)
     */
    public static GeoPoint parseFromLatLng(String text) {
        // Null or unparsable text gives null, not an exception.
        double[] latlng = parseLatLng(text);
        if (latlng == null) {
            return null;
        }
        return new GeoPoint(latlng[0], latlng[1]);
    }

    /**
     * @see BasePoint#distanceBetween(BasePoint,BasePoint)
     */
    @SuppressWarnings("unused")
    public double distanceTo(GeoPoint geoPoint) {
        return BasePoint.distanceBetween(this, geoPoint);
    }

    /**
     * 距离小于500时视为邻近
     */
    public boolean isNearby(GeoPoint geoPoint) {
        // The comparison against distanceTo is strict, so a distance of exactly 500 does not count
        // as nearby.
        return distanceTo(geoPoint) < 500;
    }

    /**
     * 转换为ShiftedPoint
     *
     * @return 经纬度
     */
    public final ShiftedPoint toShiftedPoint() {
        return convertToShifted();
    }
}
