/*
 * Places marker pins for vehicle readings tagged with one of the TYPE_ codes on a Baidu map, using
 * one drawable per code. The constructor loads the drawables, and init fills two index-aligned
 * saved lists from the route parameters: the readings and their OverlayItems. setTypeVisible moves
 * every saved entry of one type into or out of the matching pair of shown lists, centers the map
 * when the type becomes visible, and then calls drawPoint. getData reads from the shown readings,
 * so its indexes follow the shown items.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.ANALYZE_VEHICLE_PARAMETER;
import com.prirevan.gooddriver.model.bean.ROUTE_VEHICLE_PARAMETER;

import java.util.ArrayList;

public class RouteVehicleOverlay extends BaseItemizedOverlay
{
	/**
	 * Type codes are matched against getTYPE(); init skips any reading whose code is not one of
	 * these nine.
	 */
	public static final int TYPE_MAX_VSS = 1;// 最大车速（公里）
	public static final int TYPE_MAX_APP_D = 2;// 最大加速 （百分比）
	public static final int TYPE_MAX_RPM = 3;
	public static final int TYPE_MIN_RPM = 4;
	public static final int TYPE_MAX_ECT = 5;// 最高水温（摄氏度）
	public static final int TYPE_MIN_ECT = 6;// 最低水温（摄氏度）
	public static final int TYPE_MAX_ACC = 7;// 最大加速（速度/秒）
	public static final int TYPE_MIN_ACC = 8;// 最大减速（速度/秒）
	public static final int TYPE_MAX_TP = 9;

	private final Drawable MARKER_MAX_VSS;
	private final Drawable MARKER_MAX_APP_D;
	private final Drawable MARKER_MAX_RPM;
	private final Drawable MARKER_MIN_RPM;
	private final Drawable MARKER_MAX_ECT;
	private final Drawable MARKER_MIN_ECT;
	private final Drawable MARKER_MAX_ACC;
	private final Drawable MARKER_MIN_ACC;
	private final Drawable MARKER_MAX_TP;

	/**
	 * Every reading that has a position and a known type, in input order; mSaveDatas holds the
	 * reading at the same index.
	 */
	private final ArrayList<OverlayItem> mSaveOverlayItems;
	/**
	 * The subset currently on the map, kept in step with mShowDatas so that one index refers to
	 * the same reading in both.
	 */
	private final ArrayList<OverlayItem> mShowOverlayItems;

	private final ArrayList<ANALYZE_VEHICLE_PARAMETER> mSaveDatas;
	private final ArrayList<ANALYZE_VEHICLE_PARAMETER> mShowDatas;

	public RouteVehicleOverlay(MapView view, ROUTE_VEHICLE_PARAMETER vehicleParameters)
	{
		super(null, view);
		Resources resources = view.getResources();
		MARKER_MAX_VSS = resources.getDrawable(R.drawable.route_map_point_vehicle_max_vss);
		MARKER_MAX_APP_D = resources.getDrawable(R.drawable.route_map_point_vehicle_max_app_d);
		MARKER_MAX_RPM = resources.getDrawable(R.drawable.route_map_point_vehicle_max_rpm);
		MARKER_MIN_RPM = resources.getDrawable(R.drawable.route_map_point_vehicle_min_rpm);
		MARKER_MAX_ECT = resources.getDrawable(R.drawable.route_map_point_vehicle_max_ect);
		MARKER_MIN_ECT = resources.getDrawable(R.drawable.route_map_point_vehicle_min_ect);
		MARKER_MAX_ACC = resources.getDrawable(R.drawable.route_map_point_vehicle_max_acc);
		MARKER_MIN_ACC = resources.getDrawable(R.drawable.route_map_point_vehicle_min_acc);
		MARKER_MAX_TP = resources.getDrawable(R.drawable.route_map_point_vehicle_max_tp);
		mSaveOverlayItems = new ArrayList<OverlayItem>();
		mShowOverlayItems = new ArrayList<OverlayItem>();

		mSaveDatas = new ArrayList<ANALYZE_VEHICLE_PARAMETER>();
		mShowDatas = new ArrayList<ANALYZE_VEHICLE_PARAMETER>();

		init(vehicleParameters);
	}

	/**
	 * Removes each saved reading of the type from both shown lists through List.remove(Object). It
	 * returns how many saved readings have that type, whether or not they were shown.
	 */
	private int hidType(int type)
	{
		int liCount = 0;
		for (int i = 0; i < mSaveDatas.size(); i++)
		{
			ANALYZE_VEHICLE_PARAMETER vehicleParameter = mSaveDatas.get(i);
			if (vehicleParameter.getTYPE() != type)
				continue;
			liCount++;
			mShowDatas.remove(vehicleParameter);
			OverlayItem overlayItem = mSaveOverlayItems.get(i);
			mShowOverlayItems.remove(overlayItem);
		}
		return liCount;
	}

	private void init(ROUTE_VEHICLE_PARAMETER vehicleParameters)
	{
		java.util.List<ANALYZE_VEHICLE_PARAMETER> vehicleParameterArrayList = ROUTE_VEHICLE_PARAMETER.getData(vehicleParameters);
		OverlayItem mOverlayItem;// 创建一个显示数据对象
		GeoPoint mPoint;// 地理点
		// GeoPoint(latitude,longitude)纬度、经度（微度）
		for (ANALYZE_VEHICLE_PARAMETER route : vehicleParameterArrayList)
		{
			// A reading at exactly (0, 0) is treated as having no position and gets no marker.
			if (route.getLAT() == 0 && route.getLNG() == 0)
				continue;

			Drawable drawable;

			switch (route.getTYPE())
			{
			case TYPE_MAX_VSS:
				drawable = MARKER_MAX_VSS;
				break;
			case TYPE_MAX_APP_D:
				drawable = MARKER_MAX_APP_D;
				break;
			case TYPE_MAX_RPM:
				drawable = MARKER_MAX_RPM;
				break;
			case TYPE_MIN_RPM:
				drawable = MARKER_MIN_RPM;
				break;
			case TYPE_MAX_ECT:
				drawable = MARKER_MAX_ECT;
				break;
			case TYPE_MIN_ECT:
				drawable = MARKER_MIN_ECT;
				break;
			case TYPE_MAX_ACC:
				drawable = MARKER_MAX_ACC;
				break;
			case TYPE_MIN_ACC:
				drawable = MARKER_MIN_ACC;
				break;
			case TYPE_MAX_TP:
				drawable = MARKER_MAX_TP;
				break;
			// Unknown type codes are skipped here, so both saved lists hold only the nine known
			// types.
			default:
				continue;
			}

			// Degrees are scaled to integer micro-degrees, and the cast truncates toward zero:
			// 31.2345678 becomes 31234567.
			mPoint = new GeoPoint((int) (route.getLAT() * 1E6), (int) (route.getLNG() * 1E6));
			mOverlayItem = new OverlayItem(mPoint, "", "");
			mOverlayItem.setMarker(drawable);
			// Anchor (0, 1) pins the bottom-left corner of the marker to the point.
			mOverlayItem.setAnchor(0f, 1f);

			mSaveOverlayItems.add(mOverlayItem);

			mSaveDatas.add(route);
		}
	}

	/**
	 * Centers the map on the first shown reading of the given type, using the item at the same
	 * index in the shown items list.
	 */
	private void setCenter(int type)
	{
		for (int i = 0; i < mSaveDatas.size(); i++)
		{
			ANALYZE_VEHICLE_PARAMETER from = mShowDatas.get(i);
			if (from.getTYPE() == type)
			{
				OverlayItem overlay = mShowOverlayItems.get(i);
				mMapView.getController().setCenter(overlay.getPoint());
				break;
			}
		}
	}

	private int showType(int type)
	{
		// Hiding first removes any copies already shown, so showing a type twice does not add its
		// entries twice.
		hidType(type);
		int liCount = 0;
		for (int i = 0; i < mSaveDatas.size(); i++)
		{
			ANALYZE_VEHICLE_PARAMETER vehicleParameter = mSaveDatas.get(i);
			if (vehicleParameter.getTYPE() != type)
				continue;
			liCount++;
			mShowDatas.add(vehicleParameter);
			OverlayItem overlayItem = mSaveOverlayItems.get(i);
			mShowOverlayItems.add(overlayItem);
		}
		return liCount;
	}

	/**
	 * Indexes the shown readings, which match the shown items rather than the saved ones.
	 */
	@Override
	ANALYZE_VEHICLE_PARAMETER getData(int i)
	{
		return mShowDatas.get(i);
	}

	@Override
	public ArrayList<OverlayItem> getSaveOverlays()
	{
		return mSaveOverlayItems;
	}

	@Override
	public ArrayList<OverlayItem> getShowOverlays()
	{
		return mShowOverlayItems;
	}

	/**
	 * Counts all saved readings, whether shown or not.
	 */
	public int getCount()
	{
		return mSaveDatas.size();
	}

	/**
	 * Returns the number of saved readings of the type. The map is recentered only when showing
	 * finds at least one, and drawPoint runs in both branches.
	 */
	public int setTypeVisible(int type, boolean visible)
	{
		int liCount = 0;
		if (visible)
		{
			liCount = showType(type);
			if (liCount > 0)
			{
				setCenter(type);
			}
		}
		else
		{
			liCount = hidType(type);
		}
		drawPoint();
		return liCount;
	}
}
