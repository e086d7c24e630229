/*
 * Base overlay for one fixed point: the constructor stores the point and queues a single marker
 * for it with the given icon and anchor position, and subclasses only choose those. The marker is
 * queued, not drawn; setVisible(true) puts it on the map.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.model.local.GeoPoint;

public abstract class BasePointOverlay extends MarkerAgent
{
	private GeoPoint mBaiduPoint = null;
	private final BitmapDescriptor MARKER_POINT;

	BasePointOverlay(MapView mapView, GeoPoint baiduPoint, Object data, int iconResId, int geo)
	{
		super(mapView);

		MARKER_POINT = BitmapDescriptorFactory.fromResource(iconResId);

		this.mBaiduPoint = baiduPoint;
		addPoint(data, new LatLng(this.mBaiduPoint.getLatitude(), this.mBaiduPoint.getLongitude()), MARKER_POINT, geo);
	}
	
	public GeoPoint getData()
	{
		return mBaiduPoint;
	}

	@Override
	protected final int getType(Object data)
	{
		// Every point reports MARKER_TYPE_NONE, so setTypeVisible with that type acts on it.
		return MARKER_TYPE_NONE;
	}
	
	@Override
	final void recycle()
	{
		MARKER_POINT.recycle();
	}
}
