/*
 * Manages one map marker whose options and icon come from a subclass, tracking whether it is added
 * and whether it is destroyed. addToMap only marks it added and runs addToMapImpl; the marker
 * itself is created by the next updateLocation, and later updates move or rotate it. removeFromMap
 * and clear take it off the map, invalidate rebuilds it with a fresh icon, and after destroy
 * adding and updating do nothing.
 */
package com.prirevan.gooddriver.gaode.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.prirevan.gooddriver.gps.ShiftedPoint;

public abstract class MarkerOverlay
{
    private AMap mAMap = null;

    private boolean isDestroy = false;

    public MarkerOverlay(AMap map)
    {
        mAMap = map;
    }

    private Marker mMarker = null;

    private boolean isAdd = false;

    /**
     * Add to Map
     */
    public final void addToMap()
    {
        if (isDestroy)
            return;
        // addToMapImpl runs once per change from removed to added; repeated calls while already
        // added do nothing.
        if (!isAdd)
        {
            isAdd = true;
            addToMapImpl();
        }
    }

    protected abstract void addToMapImpl();

    /**
     * Clear Marker and Bitmap
     */
    public final void clear()
    {
        removeFromMap();
        if (mBitmapDescriptor != null)
        {
            mBitmapDescriptor.recycle();
            mBitmapDescriptor = null;
        }
    }

    public void destroy()
    {
        clear();
        isDestroy = true;
        mAMap = null;
    }

    /**
     * get BitmapDescriptor
     */
    protected abstract BitmapDescriptor getBitmapDescriptor();

    protected abstract MarkerOptions getMarkerOptions();

    private BitmapDescriptor mBitmapDescriptor = null;

    /**
     * Creates the marker icon on first use and caches it
     */
    private BitmapDescriptor _getBitmapDescriptor()
    {
        if (mBitmapDescriptor == null)
            mBitmapDescriptor = getBitmapDescriptor();
        return mBitmapDescriptor;
    }

    /**
     * 获取当前位置
     */
    public final LatLng getPosition()
    {
        return mMarker == null ? null : mMarker.getPosition();
    }

    public final void invalidate()
    {
        // Read before clear, because clear resets isAdd through removeFromMap; only an overlay
        // that was added is added again, and its marker reappears on the next updateLocation.
        boolean isAdd = this.isAdd;
        clear();
        if (isAdd)
            addToMap();
    }

    /**
     * remove from Map
     */
    public final void removeFromMap()
    {
        if (isAdd)
        {
            isAdd = false;
            if (mMarker != null)
            {
                mMarker.remove();
                mMarker = null;
            }
        }
    }

    public final void updateBearing(float bearing, float oldBearing)
    {
        if (isDestroy)
            return;
        if (isAdd)
        {
            // The angle set is the difference, e.g. bearing 90 and oldBearing 30 rotate the marker
            // by 60.
            if (mMarker != null)
                mMarker.setRotateAngle(bearing - oldBearing);
        }
    }

    public final void updateLocation(ShiftedPoint shiftedPoint)
    {
        if (isDestroy)
            return;
        if (isAdd)
        {
            // The first update after adding builds the marker from the subclass options with this
            // point and the cached icon; later updates only move it.
            if (mMarker == null)
                mMarker = mAMap.addMarker(getMarkerOptions().position(new LatLng(shiftedPoint.getLatitude(), shiftedPoint.getLongitude())).icon(_getBitmapDescriptor()));
            else
                mMarker.setPosition(new LatLng(shiftedPoint.getLatitude(), shiftedPoint.getLongitude()));
        }
    }
}
