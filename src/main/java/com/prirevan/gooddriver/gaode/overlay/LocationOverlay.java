/*
 * Shows the current position as a centre-anchored marker and remembers the latest point, heading
 * and camera bearing. updateLocation stores the point and heading, moves the marker through the
 * base class and passes both bearings on. changeCameraBearing only stores the camera value unless
 * asked to redraw, and addToMapImpl replays the last update.
 */
package com.prirevan.gooddriver.gaode.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.MarkerOptions;
import com.prirevan.gooddriver.gaode.map.MapIcons;
import com.prirevan.gooddriver.gps.ShiftedPoint;

public class LocationOverlay extends MarkerOverlay {

    private float mLastCameraBearing = 0.0f;
    private float mLastBearing = 0.0f;
    private ShiftedPoint mLastLocation = null;

    public LocationOverlay(AMap map) {
        super(map);
    }

    @Override
    protected void addToMapImpl() {
        // Nothing is replayed before the first updateLocation call.
        if (mLastLocation != null) {
            updateLocation(mLastLocation, mLastBearing);
        }
    }

    @Override
    protected BitmapDescriptor getBitmapDescriptor() {
        return MapIcons.getLocationIcon();
    }

    @Override
    protected MarkerOptions getMarkerOptions() {
        return new MarkerOptions().zIndex(2.0f).anchor(0.5f, 0.5f);
    }

    public void updateLocation(double lat, double lng, float bearing) {
        updateLocation(new ShiftedPoint(lat, lng), bearing);
    }

    public void updateLocation(ShiftedPoint point, float bearing) {
        mLastLocation = point;
        mLastBearing = bearing;

        super.updateLocation(point);
        super.updateBearing(mLastCameraBearing, mLastBearing);
    }

    /**
     * A camera bearing stored without changeImg takes effect at the next updateLocation.
     */
    public void changeCameraBearing(float bearing, boolean changeImg) {
        this.mLastCameraBearing = bearing;
        if (changeImg) super.updateBearing(mLastCameraBearing, mLastBearing);
    }
}
