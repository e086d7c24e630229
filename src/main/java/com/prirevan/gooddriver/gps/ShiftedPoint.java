/*
 * Point produced by the bd09ToGcj02 conversion; toGeoPoint maps it back through gcj02ToBd09, and
 * two factories parse either latitude-first or longitude-first text.
 */
package com.prirevan.gooddriver.gps;

public class ShiftedPoint extends BasePoint {

    public ShiftedPoint(double latitude, double longitude) {
        super(latitude, longitude);
    }

    /**
     * @see BasePoint#parseLatLng(String)
     */
    public static ShiftedPoint parseFromLatLng(String text) {
        // Returns null when the text is null or cannot be parsed.
        double[] latlng = parseLatLng(text);
        if (latlng == null) {
            return null;
        }
        return new ShiftedPoint(latlng[0], latlng[1]);
    }

    /**
     * @see BasePoint#parseLngLat(String)
     */
    public static ShiftedPoint parseFromLngLat(String text) {
        double[] lnglat = parseLngLat(text);
        if (lnglat == null) {
            return null;
        }
        // The text order is longitude then latitude, so the indices are swapped: "121.5,31.2"
        // gives latitude 31.2 and longitude 121.5.
        return new ShiftedPoint(lnglat[1], lnglat[0]);
    }

    /**
     * @see BasePoint#distanceBetween(BasePoint,BasePoint)
     */
    @SuppressWarnings("unused")
    public double distanceTo(ShiftedPoint shiftedPoint) {
        return BasePoint.distanceBetween(this, shiftedPoint);
    }

    /**
     * 转换为GeoPoint
     *
     * @return 经纬度
     */
    public final GeoPoint toGeoPoint() {
        return convertToGeoPoint();
    }
}
