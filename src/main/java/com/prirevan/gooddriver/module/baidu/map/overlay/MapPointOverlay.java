/*
 * Fixed map marker that uses its GeoPoint as both position and data, anchored at the icon's bottom
 * center so the icon stands on the point.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.MapView;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.local.GeoPoint;

/**
 * Overlay-地图上固定的标记
 * 
 */
public class MapPointOverlay extends BasePointOverlay
{
	public MapPointOverlay(MapView mapView, GeoPoint baiduPoint)
	{
		super(mapView, baiduPoint, baiduPoint, R.drawable.map_point_over, POSITION_BOTTOM_CENTER);
	}
}
