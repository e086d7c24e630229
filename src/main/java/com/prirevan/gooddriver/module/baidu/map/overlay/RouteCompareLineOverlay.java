/*
 * Draws one recorded track from TrackData as a coloured polyline for route comparison and attaches
 * start and end markers to it. The constructor copies each [lat, lng] pair into the point list,
 * draws the line, and builds a RouteAddressPointOverlay from the first and last points and the
 * track's begin and finish names and times. setHighlighted redraws the line and shows or hides the
 * markers. onDestroy tears down the markers before the line.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.model.bean.ROUTE_ADDRESS;
import com.prirevan.gooddriver.model.local.TrackData;

/**
 * 对比航线工具类
 *
 */
public class RouteCompareLineOverlay extends PolylineAgent
{
	private static final int LINE_WIDTH = 8;
	private static final int LINE_COLOR1 = 0xff1c7dfb;
	private static final int LINE_COLOR2 = 0xff3cbd0a;
	private static final int LINE_COLOR3 = 0xffff6600;

	public static final int ROUTE_INDEX1 = 1;
	public static final int ROUTE_INDEX2 = 2;
	public static final int ROUTE_INDEX3 = 3;
	private RouteAddressPointOverlay mRouteAddressPointOverlay;
	/**
	 * Only 1, 2 or 3 select a colour in drawLine; any other index leaves the track undrawn.
	 */
	private final int mRouteIndex;

	public RouteCompareLineOverlay(MapView mapView, TrackData td, int routeIndex)
	{
		super(mapView);
		mRouteIndex = routeIndex;
		// With a null td the overlay has no points, no line and no markers, and
		// getRouteAddressPointOverlay returns null.
		if (td != null)
		{
			for (double[] point : td.getPoints())
				addPoint(new LatLng(point[0], point[1]));
			drawLine();
			initAddress(mapView, td);
		}
	}

	private void initAddress(MapView mapView, TrackData td)
	{
		if (td == null)
			return;
		// 设置起始地址
		ROUTE_ADDRESS start = new ROUTE_ADDRESS();
		// Expects at least one point; with exactly one, the start and end markers share a
		// position.
		double[] point = td.getPoints().get(0);
		start.setR_LAT(point[0]);
		start.setR_LNG(point[1]);
		start.setR_ADDRESS(td.getBeginName());
		start.setR_TIME(td.getBeginTime());
		ROUTE_ADDRESS end = new ROUTE_ADDRESS();
		point = td.getPoints().get(td.getPoints().size() - 1);
		end.setR_LAT(point[0]);
		end.setR_LNG(point[1]);
		end.setR_ADDRESS(td.getFinishName());
		end.setR_TIME(td.getFinishTime());
		mRouteAddressPointOverlay = new RouteAddressPointOverlay(mapView, start, end);
	}

	@Override
	void drawLine()
	{
		removeAll();
		// 根据选择的线路设置颜色
		int lineColor = 0;
		switch (mRouteIndex)
		{
		case ROUTE_INDEX1:
			lineColor = LINE_COLOR1;
			break;
		case ROUTE_INDEX2:
			lineColor = LINE_COLOR2;
			break;
		case ROUTE_INDEX3:
			lineColor = LINE_COLOR3;
			break;
		default:
			// This return comes after removeAll, so an unknown index also clears any line drawn
			// earlier.
			return;
		}
		drawLine(lineColor, LINE_WIDTH);
	}

	public RouteAddressPointOverlay getRouteAddressPointOverlay()
	{
		return mRouteAddressPointOverlay;
	}

	@Override
	public final void onDestroy()
	{
		if (mRouteAddressPointOverlay != null)
			mRouteAddressPointOverlay.onDestroy();
		super.onDestroy();
	}

	public void setHighlighted(boolean highlighted)
	{
		// Passing false leaves the line on the map and only hides the address markers.
		if (highlighted)
		{
			drawLine();
			setLineVisible();
		}
		// 地址显隐
		if (mRouteAddressPointOverlay != null)
			mRouteAddressPointOverlay.setVisible(highlighted);
	}
}
