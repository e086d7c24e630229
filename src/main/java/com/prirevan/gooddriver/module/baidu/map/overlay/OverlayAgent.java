package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

/**
 * Overlay墙
 * 
 */
public abstract class OverlayAgent
{
	MapView mMapView = null;
	BaiduMap mBaiduMap = null;
	private OverlayDecoder mOverlayDecoder = null;

	private boolean isFollow = false; // 是否自动跟随地图显示

	public OverlayAgent(MapView mapView)
	{
		mMapView = mapView;
		mBaiduMap = mMapView.getMap();

		mOverlayDecoder = new OverlayDecoder(this);

		// Follow is on for every new agent.
		setFollow(true);
	}

	public boolean decode(int code)
	{
		return mOverlayDecoder.decode(code);
	}

	final boolean isFollow()
	{
		return isFollow;
	}

	public abstract void onDestroy();

	public void setCenter(LatLng point)
	{
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
		mBaiduMap.setMapStatus(mapStatusUpdate);
	}

	final void setFollow(boolean value)
	{
		isFollow = value;
	}

	/**
	 * 调整地图以显示所有的点
	 * 
	 * @param locationList
	 *            经纬度列表
	 */
	public final void setLineVisible(List<LatLng> locationList)
	{
		if (locationList.isEmpty()) // 没有数据时，不显示
		{
			return;
		}

		// A single point has no area to fit bounds to, so the map is only centred on it.
		if (locationList.size() == 1) // 只有一个点
		{
			setCenter(locationList.get(0));
			return;
		}

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng latLng : locationList)
		{
			builder.include(latLng);
		}
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
		mBaiduMap.setMapStatus(mapStatusUpdate);
	}

	private static class OverlayDecoder
	{
		private OverlayAgent mOverlayAgent;
		private int mCode = 0;

		public OverlayDecoder(OverlayAgent overlayAgent)
		{
			super();
			mOverlayAgent = overlayAgent;
		}

		private LatLng decode(LatLng point, int lat, int lon)
		{
			// The offsets are divided as float, so each shift has float precision.
			return new LatLng(point.latitude + lat / 100.0F, point.longitude + lon / 100.0F);
		}

		/**
		 * Only the change since the last code is applied, so shifts add up over calls. For
		 * example, going from 0 to 1203 gives lat 3 and lon 12, moving points by 0.03 and 0.12
		 * degrees. Each shift is the change of its own two digits, so a digit pair that drops
		 * gives a negative shift. Digits above the fourth are dropped.
		 */
		public boolean decode(int code)
		{
			if (code == mCode)
			{
				return false;
			}
			int lat = code % 100 - mCode % 100;
			int lon = (code % 10000) / 100 - (mCode % 10000) / 100;
			
			// Saved before shifting, so the next call measures from this code.
			mCode = code;

			if (mOverlayAgent instanceof MarkerAgent)
			{
				List<MarkerOptions> options = ((MarkerAgent) mOverlayAgent).getOptions();
				// Stored options are shifted as well as shown markers, because setVisible rebuilds
				// markers from the options.
				for (int i = 0; i < options.size(); i++)
				{
					MarkerOptions option = options.get(i);
					option.position(decode(option.getPosition(), lat, lon));
				}
				List<Marker> markers = ((MarkerAgent) mOverlayAgent).getMarkers();
				for (Marker marker : markers)
				{
					marker.setPosition(decode(marker.getPosition(), lat, lon));
				}
				return true;
			} 
			else if (mOverlayAgent instanceof PolylineAgent)
			{
				// The point list is changed in place.
				List<LatLng> points = ((PolylineAgent) mOverlayAgent).getPoints();
				for (int i = 0; i < points.size(); i++)
				{
					LatLng point = decode(points.get(i), lat, lon);
					points.set(i, point);
				}
				return true;
			}
			// Other agent types are not moved, even though mCode has already advanced.
			return false;
		}
	}
}
