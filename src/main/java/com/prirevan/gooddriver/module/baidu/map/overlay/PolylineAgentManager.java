/*
 * Holds the polyline agents registered on it and forwards a zoom level to each of them through
 * decode, in the order they were added.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.List;

public class PolylineAgentManager
{
	private MapView mMapView = null;
	private List<PolylineAgent> mPolylineAgents = null;

	public PolylineAgentManager(MapView mapView)
	{
		mMapView = mapView;
		mPolylineAgents = new ArrayList<>();
	}

	public void addPolylineAgent(PolylineAgent polylineAgent)
	{
		mPolylineAgents.add(polylineAgent);
	}

	public void decode(int currentZoomLevel)
	{
		for (PolylineAgent polylineAgent : mPolylineAgents)
			polylineAgent.decode(currentZoomLevel);
	}
}
