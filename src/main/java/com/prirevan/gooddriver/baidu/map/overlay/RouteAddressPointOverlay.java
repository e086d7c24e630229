/*
 * Shows a route's start and end addresses as two markers on a Baidu map. The constructor builds
 * both items into the saved list, start first and then end, and makes them visible right away.
 * setVisible either copies the whole saved list into the shown list or empties it, then redraws.
 * The kept ROUTE_ADDRESS objects answer tap data and the address and time getters.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.ROUTE_ADDRESS;

import java.util.ArrayList;
import java.util.Date;

public class RouteAddressPointOverlay extends BaseItemizedOverlay {
	private final Drawable MARKER_START_POINT;
	private final Drawable MARKER_END_POINT;

	private final ArrayList<OverlayItem> mSaveOverlayItems;
	private final ArrayList<OverlayItem> mShowOverlayItems;
	private final ROUTE_ADDRESS start;
	private final ROUTE_ADDRESS end;

	public RouteAddressPointOverlay(MapView mapView, ROUTE_ADDRESS startAddress, ROUTE_ADDRESS endAddress) {
		// No default marker is passed; each item gets its own marker in init.
		super(null, mapView);
		// 处理marker
		MARKER_START_POINT = mapView.getResources().getDrawable(R.drawable.route_map_point_start);
		MARKER_END_POINT = mapView.getResources().getDrawable(R.drawable.route_map_point_end);

		mSaveOverlayItems = new ArrayList<OverlayItem>();
		mShowOverlayItems = new ArrayList<OverlayItem>();
		start = startAddress;
		end = endAddress;
		// The markers must be loaded before init, which attaches them to the items.
		init(startAddress, endAddress);
		setVisible(true);
	}

	private void init(ROUTE_ADDRESS startAddress, ROUTE_ADDRESS endAddress) {
		OverlayItem startPoint = new OverlayItem(startAddress.getGeoPoint(), startAddress.getR_ADDRESS(),
				startAddress.getR_ADDRESS());
		startPoint.setMarker(MARKER_START_POINT);
		mSaveOverlayItems.add(startPoint);

		OverlayItem endPoint = new OverlayItem(endAddress.getGeoPoint(), endAddress.getR_ADDRESS(),
				endAddress.getR_ADDRESS());
		endPoint.setMarker(MARKER_END_POINT);
		mSaveOverlayItems.add(endPoint);
	}

	private int showType() {
		mShowOverlayItems.clear();
		mShowOverlayItems.addAll(mSaveOverlayItems);
		// Returns how many items are now shown, which is 2 here.
		return mShowOverlayItems.size();
	}

	private int hideType() {
		int count = mShowOverlayItems.size();
		mShowOverlayItems.clear();
		// Returns how many were shown before clearing, or 0 if already hidden.
		return count;
	}

	public int setVisible(boolean visible) {
		int count = visible ? showType() : hideType();
		drawPoint();
		return count;
	}

	@Override
	ROUTE_ADDRESS getData(int index) {
		// Index 0 is start and any other index is end, matching the order init adds them.
		return index == 0 ? start : end;
	}

	@Override
	ArrayList<OverlayItem> getSaveOverlays() {
		return mSaveOverlayItems;
	}

	@Override
	ArrayList<OverlayItem> getShowOverlays() {
		return mShowOverlayItems;
	}

	public String getStartAddress() {
		return start.getR_ADDRESS();
	}

	public String getEndAddress() {
		return end.getR_ADDRESS();
	}

	public Date getStartTime() {
		return start.getR_TIME();
	}

	public Date getEndTime() {
		return end.getR_TIME();
	}
}
