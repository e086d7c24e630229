/*
 * Shifts the points of a Baidu graphics overlay by a numeric code. Subclasses hand over their live
 * point list through getGeoPoints. doCoding moves each point by the change between the new code
 * and the stored mCode, then writes the moved copies back into that same list, so the subclass's
 * data changes in place. Nothing is redrawn here; callers use refreshMapView afterwards.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public abstract class BaseGraphicsOverlay extends GraphicsOverlay {
    private int mCode = 0;
    private MapView mMapView = null;

    public BaseGraphicsOverlay(MapView mapView) {
        super(mapView);
        mMapView = mapView;
    }

    /**
     * Adds offset/100 degrees to each axis of an E6 point and truncates back to E6, so latitude
     * 39900000 with offset 5 becomes 39950000.
     */
    private GeoPoint getGeoPointByCode(GeoPoint geoPoint, int latOffsetCode, int lngOffsetCode) {
        float latDegree = (float) latOffsetCode / 100;
        double lat = (double) geoPoint.getLatitudeE6() / 1E6 + latDegree;

        float lngDegree = (float) lngOffsetCode / 100;
        double lng = (double) geoPoint.getLongitudeE6() / 1E6 + lngDegree;

        return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
    }

    /**
     * 进行偏移
     *
     * @param newCode
     * @return 有无变化
     */
    public boolean doCoding(int newCode) {
        // An unchanged code or an empty list returns false and leaves mCode as it was.
        if (newCode == mCode) {
            return false;
        }
        ArrayList<GeoPoint> geoPoints = getGeoPoints();
        if (geoPoints == null || geoPoints.isEmpty()) {
            return false;
        }
        // Only the change since the last code is applied, digit pair by digit pair. From 0 to 305
        // gives lat +5 (0.05°) and lng +3 (0.03°); going back to 0 gives -5 and -3.
        int latOffsetCode = newCode % 100 - mCode % 100;
        int lngOffsetCode = newCode % 10000 / 100 - mCode % 10000 / 100;
        mCode = newCode;
        ArrayList<GeoPoint> newGeoPoints = new ArrayList<>();
        for (GeoPoint geoPoint : geoPoints) {
            newGeoPoints.add(getGeoPointByCode(geoPoint, latOffsetCode, lngOffsetCode));
        }
        geoPoints.clear();
        geoPoints.addAll(newGeoPoints);
        return true;
    }

    public abstract ArrayList<GeoPoint> getGeoPoints();

    public void refreshMapView() {
        mMapView.refresh();
    }

}
