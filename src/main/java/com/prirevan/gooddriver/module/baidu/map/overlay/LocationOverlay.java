/*
 * Draws the current position as two markers on one point, a background image and an over image,
 * and recenters the map there while follow is on. update stores a new point and redraws at once;
 * updateData only stores it for a later drawPoint.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.prirevan.gooddriver.R;

/**
 * 我的位置Overlay
 * 
 */
public class LocationOverlay extends MarkerAgent
{
	private LatLng mPoint = null;

	private final BitmapDescriptor MARKER_POINT_BG = BitmapDescriptorFactory.fromResource(R.drawable.map_location_bg);
	private final BitmapDescriptor MARKER_POINT_OVER = BitmapDescriptorFactory.fromResource(R.drawable.map_location_over);

	public LocationOverlay(MapView mapView)
	{
		super(mapView);
	}

	// 绘制点
	public void drawPoint()
	{
		LatLng point = mPoint;
		if (point == null)
		{
			return;
		}

		// Clears the previous pair first, so each redraw leaves exactly two markers rather than
		// adding to the old ones.
		reset();

		addPoint(point, point, MARKER_POINT_BG, POSITION_CENTER);
		addPoint(point, point, MARKER_POINT_OVER, POSITION_CENTER);
		setVisible(true);

		if (isFollow())
		{
			setCenter(point);
		}
	}

	@Override
	protected int getType(Object data)
	{
		return MARKER_TYPE_NONE;
	}

	@Override
	void recycle()
	{
		MARKER_POINT_BG.recycle();
		MARKER_POINT_OVER.recycle();
	}

	public void update(LatLng point)
	{
		updateData(point);
		drawPoint();
	}

	public void updateData(LatLng point)
	{
		this.mPoint = point;
	}
}
