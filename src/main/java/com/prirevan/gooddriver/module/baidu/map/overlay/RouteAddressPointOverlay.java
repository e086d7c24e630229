/*
 * Places two markers, the start and the end of a route, built from ROUTE_ADDRESS records, and
 * exposes their address text and time. The constructor loads both icons and adds both points, so
 * the overlay is complete once it is built. recycle releases the two icons.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.ROUTE_ADDRESS;

import java.util.Date;

/**
 * 地址描点
 *
 */
public class RouteAddressPointOverlay extends MarkerAgent
{
	private final ROUTE_ADDRESS start;
	private final ROUTE_ADDRESS end;
	private final BitmapDescriptor MARKER_START_POINT; // 起点
	private final BitmapDescriptor MARKER_END_POINT; // 终点

	public RouteAddressPointOverlay(MapView mapView, ROUTE_ADDRESS start, ROUTE_ADDRESS end)
	{
		super(mapView);
		setFollow(false);
		this.start = start;
		this.end = end;
		// 初始化描点
		MARKER_START_POINT = BitmapDescriptorFactory.fromResource(R.drawable.history_details_start_point);
		MARKER_END_POINT = BitmapDescriptorFactory.fromResource(R.drawable.history_details_end_point);
		// 设置起始点
		addPoint(start, new LatLng(start.getR_LAT(), start.getR_LNG()), MARKER_START_POINT, 17);
		addPoint(end, new LatLng(end.getR_LAT(), end.getR_LNG()), MARKER_END_POINT, 17);
	}

	public String getEndAddress()
	{
		return end.getR_ADDRESS();
	}

	public Date getEndTime()
	{
		return end.getR_TIME();
	}

	public String getStartAddress()
	{
		return start.getR_ADDRESS();
	}

	public Date getStartTime()
	{
		return start.getR_TIME();
	}

	@Override
	protected int getType(Object data)
	{
		// Start and end return the same code, so the two markers are never told apart by type.
		return Integer.MAX_VALUE; // 此描点只有一个，无需区分
	}

	@Override
	void recycle()
	{
		// 回收描点
		MARKER_START_POINT.recycle();
		MARKER_END_POINT.recycle();
	}
}
