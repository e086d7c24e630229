/*
 * Wraps a position as a grid point and precomputes a window of grid indices reaching GRID_RANGE
 * degrees either side of it in latitude and longitude. Route grid points are matched against this
 * window, and for moving positions also by heading within 90 degrees. Speed and heading come from
 * a location fix, with the bearing kept in the segment-length slot. Both are -1 when the point is
 * built from a shifted point, and isInvalid reports that case.
 */
package com.prirevan.gooddriver.calendar2;

import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.util.AngleUtils;

public final class RouteMatchPoint extends GridPoint
{
    private static final double GRID_RANGE = 0.0001D;       // 网格动态范围

    private final GeoPoint baiduLatLng;

    private final int gridMinX;
    private final int gridMinY;
    private final int gridMaxX;
    private final int gridMaxY;

    /**
     * -1 means no speed is known; isInvalid and isSlow both see this value.
     */
    private float speed = -1;

    public RouteMatchPoint(ShiftedPoint p)
    {
        this(p.toGeoPoint());
        setSpeed(-1);
        setSegmentLength(-1);
    }

    public RouteMatchPoint(GeoPoint p)
    {
        baiduLatLng = p;
        setLatIndex(latToIndex(p.getLatitude()));
        setLngIndex(lngToIndex(p.getLongitude()));

        // The min bounds use the position minus GRID_RANGE and the max bounds the position plus
        // it; isWithinGrid treats both ends as inclusive.
        gridMinX = latToIndex(p.getLatitude() - GRID_RANGE);
        gridMinY = lngToIndex(p.getLongitude() - GRID_RANGE);
        gridMaxX = latToIndex(p.getLatitude() + GRID_RANGE);
        gridMaxY = lngToIndex(p.getLongitude() + GRID_RANGE);
    }

    public RouteMatchPoint(LocationInfo location)
    {
        this(new GeoPoint(location.getLatitude(), location.getLongitude()));
        setSpeed(location.getSpeed());
        setSegmentLength(location.getBearing());
    }

    private static boolean inRange(int i, int start, int end)
    {
        return start <= i && i <= end;
    }

    // 是否与指定的网格同一方向
    public boolean isSameDirection(GridPoint point)
    {
        // Compares the stored bearing with the route point's segment-length value; a difference of
        // exactly 90 still counts as the same direction.
        return AngleUtils.angleDifference(getSegmentLength(), point.getSegmentLength()) <= 90;  // 方向一致
    }

    public void setSpeed(float speed)
    {
        this.speed = speed;
    }

    public boolean isWithinGrid(GridPoint point)
    {
        // X bounds are latitude indices and Y bounds are longitude indices, inclusive at both
        // ends.
        return inRange(point.getLatIndex(), getGridMinX(), getGridMaxX()) && inRange(point.getLngIndex(), getGridMinY(), getGridMaxY());
    }

    public final GeoPoint getBaiduLatLng()
    {
        return baiduLatLng;
    }

    public int getGridMaxX()
    {
        return gridMaxX;
    }

    public int getGridMaxY()
    {
        return gridMaxY;
    }

    public int getGridMinX()
    {
        return gridMinX;
    }

    public int getGridMinY()
    {
        return gridMinY;
    }

    public float getSpeed()
    {
        return speed;
    }

    public boolean isSlow()
    {
        return isBelowThreshold();
    }

    public boolean isBelowThreshold()
    {
        // The -1 placeholder is below 8 too, so a point without a speed counts as slow and
        // findPoint skips its heading check.
        return getSpeed() < 8;
    }

    public boolean isInvalid()
    {
        // Both values must be -1, as the ShiftedPoint constructor sets them; a fix carrying only a
        // bearing is not invalid.
        return getSpeed() == -1 && getSegmentLength() == -1;
    }

    @Override
    public String toString()
    {
        StringBuilder ret = new StringBuilder();
        ret.append("baidu").append(baiduLatLng.toString());
        // Prints the stored coordinate and then the same coordinate converted back through
        // toShiftedPoint.
        ret.append(",").append("gaode").append(baiduLatLng.toShiftedPoint().toString());
        return ret.toString();
    }

    public double getLatitude()
    {
        return baiduLatLng.getLatitude();
    }

    public double getLongitude()
    {
        return baiduLatLng.getLongitude();
    }
}
