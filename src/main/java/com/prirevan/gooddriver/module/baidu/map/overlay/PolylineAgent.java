/*
 * Keeps an ordered list of track points and the Baidu map polylines drawn from them, for
 * subclasses to build on. Subclasses collect points with addPoint and implement drawLine, usually
 * by picking a colour and width and calling drawLine(color, width). That call clears earlier
 * polylines and then adds one line through the whole point list. onDestroy takes the lines off the
 * map and forgets the points.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 航线工具类
 * 
 */
public abstract class PolylineAgent extends OverlayAgent
{
	private final List<LatLng> mPoints = new ArrayList<>();
	private final List<Polyline> mPolylines = new ArrayList<>();

	public PolylineAgent(MapView mapView)
	{
		super(mapView);
	}

	final void addPoint(LatLng latLng)
	{
		mPoints.add(latLng);
	}

	final void addPolyline(List<LatLng> points, int color, int width)
	{
		// A polyline needs at least two points, so a track with zero or one point draws nothing
		// and records nothing.
		if (points.size() < 2)
			return;
		PolylineOptions polylineOptions = new PolylineOptions().color(color).width(width).points(points);
		Polyline polyline = (Polyline) mBaiduMap.addOverlay(polylineOptions);
		mPolylines.add(polyline);
	}

	abstract void drawLine();

	void drawLine(int color, int width)
	{
		// Removing first keeps repeated redraws from stacking duplicate lines on the map.
		removeAll();
		addPolyline(getPoints(), color, width);
	}

	public final List<LatLng> getPoints()
	{
		return mPoints;
	}

	@Override
	public void onDestroy()
	{
		for (Polyline polyline : mPolylines)
			polyline.remove();
		mPoints.clear();
		mPolylines.clear();
	}

	/**
	 * Unlike onDestroy, this keeps mPoints, so drawLine can redraw the same track later.
	 */
	final void removeAll()
	{
		for (Polyline polyline : mPolylines)
			polyline.remove();
		mPolylines.clear();
	}

	public void setLineVisible()
	{
		setLineVisible(mPoints);
	}
}
