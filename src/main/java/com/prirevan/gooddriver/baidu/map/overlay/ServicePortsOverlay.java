/*
 * Shows service-port markers on a Baidu map as a single group that is either fully shown or fully
 * hidden. init builds one OverlayItem per ServicePort, titled with its name, into a saved list
 * that is index-aligned with mServicePorts. setVisible either copies every saved item into the
 * shown list and passes their points to the map helper, or empties the shown list; in both cases
 * it then calls drawPoint.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.baidu.map.controler.BaiduMapHelper;
import com.prirevan.gooddriver.model.bean.ServicePort;

import java.util.ArrayList;

public class ServicePortsOverlay extends BaseItemizedOverlay
{
	private final Drawable MARKER_SERVICE_PORT;

	private final ArrayList<OverlayItem> mSaveOverlayItems;
	private final ArrayList<OverlayItem> mShowOverlayItems;

	private final ArrayList<ServicePort> mServicePorts;

	public ServicePortsOverlay(Context context, MapView view, ArrayList<ServicePort> servicePorts)
	{
		super(null, view);
		Resources resources = view.getResources();
		MARKER_SERVICE_PORT = resources.getDrawable(R.drawable.icon_map_point_serviceport);
		mSaveOverlayItems = new ArrayList<OverlayItem>();
		mShowOverlayItems = new ArrayList<OverlayItem>();

		mServicePorts = new ArrayList<ServicePort>();

		init(servicePorts);
	}

	/**
	 * Returns the number shown before clearing, which is 0 if nothing was visible.
	 */
	private int hide()
	{
		int liCount = mShowOverlayItems.size();

		mShowOverlayItems.clear();

		return liCount;
	}

	private void init(ArrayList<ServicePort> servicePorts)
	{
		OverlayItem mOverlayItem;// 创建一个显示数据对象
		GeoPoint mPoint;// 地理点
		// GeoPoint(latitude,longitude)纬度、经度（微度）
		for (ServicePort servicePort : servicePorts)
		{
			// Coordinates are truncated to integer micro-degrees, so a latitude of 22.5431239
			// becomes 22543123.
			mPoint = new GeoPoint((int) (servicePort.getLat() * 1E6), (int) (servicePort.getLng() * 1E6));
			mOverlayItem = new OverlayItem(mPoint, servicePort.getName(), servicePort.getName());
			mOverlayItem.setMarker(MARKER_SERVICE_PORT);
			// Anchor (0.5, 1) pins the bottom centre of the marker to the port's position.
			mOverlayItem.setAnchor(0.5f, 1f);

			mSaveOverlayItems.add(mOverlayItem);

			mServicePorts.add(servicePort);
		}
	}
	
	private void setCenter()
	{
		ArrayList<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
		for (int i = 0; i < mShowOverlayItems.size(); i++)
		{
			OverlayItem tempOverlayItem = mShowOverlayItems.get(i);
			geoPoints.add(tempOverlayItem.getPoint());
		}
		if (!geoPoints.isEmpty())
			BaiduMapHelper.setLineVisible(mMapView, geoPoints);
	}

	private int show()
	{
		// Clearing before adding makes a repeated show replace the list instead of duplicating it.
		mShowOverlayItems.clear();

		mShowOverlayItems.addAll(mSaveOverlayItems);

		return mShowOverlayItems.size();
	}

	/**
	 * The shown list is either empty or the whole saved list, so an index into it is also an index
	 * into mServicePorts.
	 */
	@Override
	ServicePort getData(int i)
	{
		return mServicePorts.get(i);
	}

	@Override
	ArrayList<OverlayItem> getSaveOverlays()
	{
		return mSaveOverlayItems;
	}

	@Override
	ArrayList<OverlayItem> getShowOverlays()
	{
		return mShowOverlayItems;
	}

	public int getCount()
	{
		return mServicePorts.size();
	}

	public int setVisible(boolean visible)
	{
		int liCount = 0;
		if (visible)
		{
			liCount = show();
			if (liCount > 0)
			{
				setCenter();
			}
		}
		else
		{
			liCount = hide();
		}
		drawPoint();
		return liCount;
	}

	/**
	 * Same work as setCenter, but public: it passes every shown point to
	 * BaiduMapHelper.setLineVisible and does nothing while the overlay is hidden.
	 */
	public void setMapCenter()
	{
		ArrayList<GeoPoint> geoPoints = new ArrayList<GeoPoint>();
		for (int i = 0; i < mShowOverlayItems.size(); i++)
		{
			OverlayItem tempOverlayItem = mShowOverlayItems.get(i);
			geoPoints.add(tempOverlayItem.getPoint());
		}
		if (!geoPoints.isEmpty())
			BaiduMapHelper.setLineVisible(mMapView, geoPoints);
	}
}
