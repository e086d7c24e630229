/*
 * Routes map and marker taps for a set of marker overlays to one listener and tracks which marker
 * is selected. A marker tap searches every registered overlay's live markers by identity, hides
 * the previous pop view and shows one for the new marker with the data it was shown for. A tap on
 * empty map asks the listener to hide the pop view. mMarkerAgent and mMarker hold the selection
 * and are cleared when the pop view is hidden.
 */
package com.prirevan.gooddriver.module.baidu.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 标记墙管理
 * 
 */
public class MarkerAgentManager
{
	public static interface OnMarkerItemClickListener
	{
		/**
		 * 显示PopView
		 */
		public void onShowPopView(MarkerAgent markerAgent, LatLng latLng, Object data);

		/**
		 * 隐藏PopView
		 * 
		 * @param markerAgent
		 * @return true已隐藏，false无需隐藏
		 */
		public boolean onHidePopView(MarkerAgent markerAgent);
	}

	private MapView mMapView = null;
	// 所有的标记墙
	private List<MarkerAgent> mMarkerAgents = null;

	private OnMarkerItemClickListener mOnMarkerItemClickListener = null;

	// 当前点击的标记墙
	private MarkerAgent mMarkerAgent = null;
	// 当前点击的标记
	private Marker mMarker = null;

	public MarkerAgentManager(MapView mapView)
	{
		super();

		mMapView = mapView;
		mMarkerAgents = new ArrayList<MarkerAgent>();

		mMapView.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener()
		{
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi)
			{
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng)
			{
				if (mMarkerAgent != null)
				{
					boolean isHide = true;
					if (mOnMarkerItemClickListener != null)
					{
						// The listener may refuse by returning false, which leaves the selection
						// in place; with no listener set, the selection is always cleared.
						isHide = mOnMarkerItemClickListener.onHidePopView(mMarkerAgent);
					}
					if (isHide)
					{
						mMarkerAgent = null;
						mMarker = null;
					}
				}
			}
		});

		mMapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(Marker marker)
			{
				for (MarkerAgent markerAgent : mMarkerAgents)
				{
					List<Marker> markers = markerAgent.getMarkers();
					for (int i = 0; i < markers.size(); i++)
					{
						if (markers.get(i) == marker)
						{
							// Tapping the marker that is already selected does nothing more, but
							// still returns true.
							if (mMarker != marker)
							{
								if (mOnMarkerItemClickListener != null)
								{
									if (mMarkerAgent != null)
									{
										mOnMarkerItemClickListener.onHidePopView(mMarkerAgent);
									}
									// Live markers and shown data share indices in MarkerAgent, so
									// index i gives this marker's data.
									mOnMarkerItemClickListener.onShowPopView(markerAgent, marker.getPosition(), markerAgent.getShowData().get(i));
								}
								mMarkerAgent = markerAgent;
								mMarker = marker;
							}
							return true;
						}
					}
				}
				return false;
			}
		});
	}

	public void addMarkerAgent(MarkerAgent markerAgent)
	{
		mMarkerAgents.add(markerAgent);
	}

	public void decode(int code)
	{
		for (MarkerAgent markerAgent : mMarkerAgents)
		{
			markerAgent.decode(code);
		}
	}

	public void hide()
	{
		if (mOnMarkerItemClickListener != null)
		{
			// Called even when nothing is selected, in which case the listener receives null.
			mOnMarkerItemClickListener.onHidePopView(mMarkerAgent);
		}
		mMarkerAgent = null;
		mMarker = null;
	}

	public void onDestroy()
	{
		for (MarkerAgent markerAgent : mMarkerAgents)
		{
			markerAgent.onDestroy();
		}
	}

	public void setOnMarkerItemClickListener(OnMarkerItemClickListener listener)
	{
		this.mOnMarkerItemClickListener = listener;
	}
}
