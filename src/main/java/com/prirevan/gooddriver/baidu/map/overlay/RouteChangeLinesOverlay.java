/*
 * Marks each ANALYZE_CHANGE_LINES record on a Baidu map with one shared marker. init builds one
 * saved item per record, in record order, with no filtering. Nothing is shown until
 * setVisible(true) copies every saved item to the shown list, fits the map to them and redraws;
 * setVisible(false) empties the shown list and redraws.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.baidu.map.controler.BaiduMapHelper;
import com.prirevan.gooddriver.model.bean.ANALYZE_CHANGE_LINES;

import java.util.ArrayList;

public class RouteChangeLinesOverlay extends BaseItemizedOverlay {
	private final Drawable MARKER_ACC;

	private final ArrayList<OverlayItem> mSaveOverlayItems;
	private final ArrayList<OverlayItem> mShowOverlayItems;
	private final ArrayList<ANALYZE_CHANGE_LINES> mANALYZE_CHANGE_LINESs;

	public RouteChangeLinesOverlay(MapView mapView, ArrayList<ANALYZE_CHANGE_LINES> change_LINESs) {
		super(null, mapView);
		// 处理marker
		Resources resources = mapView.getResources();
		MARKER_ACC = resources.getDrawable(R.drawable.route_map_point_danger_acc);

		mSaveOverlayItems = new ArrayList<OverlayItem>();
		mShowOverlayItems = new ArrayList<OverlayItem>();
		mANALYZE_CHANGE_LINESs = new ArrayList<ANALYZE_CHANGE_LINES>();
		init(change_LINESs);
	}

	private void init(ArrayList<ANALYZE_CHANGE_LINES> change_LINESs) {
		for (ANALYZE_CHANGE_LINES change_LINES : change_LINESs) {
			// Coordinates are taken as given, so a record at 0.0 still gets a marker.
			GeoPoint point = new GeoPoint((int) (change_LINES.getACL_BAIDU_LAT() * 1E6), (int) (change_LINES.getACL_BAIDU_LNG() * 1E6));
			OverlayItem overlayItem = new OverlayItem(point, "", "");
			overlayItem.setMarker(MARKER_ACC);
			overlayItem.setAnchor(0f, 1f);
			mSaveOverlayItems.add(overlayItem);
			mANALYZE_CHANGE_LINESs.add(change_LINES);
		}

	}

	private int show() {
		mShowOverlayItems.clear();
		mShowOverlayItems.addAll(mSaveOverlayItems);
		// Returns the saved count, all of which is now shown.
		return mShowOverlayItems.size();
	}

	private int hide() {
		// The count is what was shown before clearing, or 0 when already hidden.
		int count = mShowOverlayItems.size();
		mShowOverlayItems.clear();
		return count;
	}

	public int setVisible(boolean visible) {
		int count = visible ? show() : hide();
		if (visible && count > 0) {
			setCenter();
		}
		drawPoint();
		return count;
	}

	public int getCount() {
		// Counts records, not shown items, so it doesn't change with visibility.
		return mANALYZE_CHANGE_LINESs.size();
	}

	private void setCenter() {
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		for (int i = 0; i < mShowOverlayItems.size(); i++) {
			points.add(mShowOverlayItems.get(i).getPoint());
		}
		if (!points.isEmpty()) {
			BaiduMapHelper.setLineVisible(mMapView, points);
		}
	}

	@Override
	ANALYZE_CHANGE_LINES getData(int index) {
		// Indexes the full record list, which matches the shown list's order whenever it is
		// visible, since show copies all saved items in order.
		return mANALYZE_CHANGE_LINESs.get(index);
	}

	@Override
	ArrayList<OverlayItem> getSaveOverlays() {
		return mSaveOverlayItems;
	}

	@Override
	ArrayList<OverlayItem> getShowOverlays() {
		return mShowOverlayItems;
	}

}
