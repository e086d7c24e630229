/*
 * Marks one traffic-violation location with two markers at the same Baidu-coordinate point, a
 * center icon and a point icon, each carrying the violation record. getData hands the point back
 * to callers.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.TRAFFIC_VIOLATION_RECORD;
import com.prirevan.gooddriver.model.local.GeoPoint;

public class ViolationPointOverlay extends MarkerAgent
{
    private GeoPoint mBaiduPoint = null;
    
    private final BitmapDescriptor MARKER_POINT_CENTER = BitmapDescriptorFactory.fromResource(R.drawable.violation_marker_center);
    private final BitmapDescriptor MARKER_POINT = BitmapDescriptorFactory.fromResource(R.drawable.violation_marker_point);
    
    public ViolationPointOverlay(MapView mapView, GeoPoint baiduPoint, TRAFFIC_VIOLATION_RECORD record)
    {
        super(mapView);
        mBaiduPoint = baiduPoint;
        // Both markers share position and record; the center marker passes 1 and the point marker
        // 18 as the last argument.
        addPoint(record, new LatLng(baiduPoint.getLatitude(), baiduPoint.getLongitude()), MARKER_POINT_CENTER, 1);
        addPoint(record, new LatLng(baiduPoint.getLatitude(), baiduPoint.getLongitude()), MARKER_POINT, 18);
    }
    
    @Override
    protected final int getType(Object data)
    {
        // Every marker reports the same type, whatever its data.
        return Integer.MAX_VALUE;
    }
    
    @Override
    final void recycle()
    {
        MARKER_POINT_CENTER.recycle();
        MARKER_POINT.recycle();
    }
    
    public GeoPoint getData()
    {
        return mBaiduPoint;
    }
}
