/*
 * Keeps two item lists for a Baidu itemized overlay: a saved list with every point and a shown
 * list that drawPoint puts on the map. Subclasses supply both lists plus the data for each shown
 * index. doCoding shifts the saved items in place by the code's per-digit-pair delta and redraws.
 * Taps on an item pass its point and data to the listener, and taps elsewhere let the listener
 * hide its pop view.
 */
package com.prirevan.gooddriver.baidu.map.overlay;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.listener.OnOverlayItemClickListener;

import java.util.ArrayList;

public abstract class BaseItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	MapView mMapView = null;
	OnOverlayItemClickListener mOnOverlayItemClickListener = null;

	public BaseItemizedOverlay(Drawable marker, MapView mapView) {
		super(marker, mapView);
		mMapView = mapView;
	}

	private int mCode = 0;

	private GeoPoint getGeoPointByCode(GeoPoint geoPoint, int latOffsetCode, int lngOffsetCode) {
		float latDegree = (float) latOffsetCode / 100;
		double lat = (double) geoPoint.getLatitudeE6() / 1E6 + latDegree;

		float lngDegree = (float) lngOffsetCode / 100;
		double lng = (double) geoPoint.getLongitudeE6() / 1E6 + lngDegree;

		return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
	}

	private void refreshMapView() {
		mMapView.refresh();
	}

	/**
	 * 进行偏移
	 * 
	 * @param newCode
	 * @return 有无变化
	 */
	public boolean doCoding(int newCode) {
		if (newCode == mCode)
			return false;
		// 算偏移值
		int latOffsetCode = newCode % 100 - mCode % 100;
		// The lat delta uses the last two digits and the lng delta the two above them, so going
		// from 0 to 305 gives 0.05 and 0.03 degrees.
		int lngOffsetCode = newCode % 10000 / 100 - mCode % 10000 / 100;
		// 记录偏移值
		mCode = newCode;
		if (getSaveOverlays() == null || getSaveOverlays().isEmpty())
			return false;
		for (OverlayItem overlayItem : getSaveOverlays()) {
			overlayItem.setGeoPoint(getGeoPointByCode(overlayItem.getPoint(), latOffsetCode, lngOffsetCode));
		}
		drawPoint();
		return true;
	}

	abstract ArrayList<OverlayItem> getSaveOverlays();

	abstract ArrayList<OverlayItem> getShowOverlays();

	abstract Object getData(int index);

	/**
	 * 用来展示 在存储好的 点 中 取得 要 显示的点
	 */
	final void drawPoint() {
		// Clears the map's items and re-adds only the shown list, so hidden items drop off on
		// refresh.
		removeAll();
		addItem(getShowOverlays());
		refreshMapView();
	}

	@Override
	public final boolean onTap(int index) {
		if (mOnOverlayItemClickListener != null) {
			mOnOverlayItemClickListener.onShowPopView(this, getShowOverlays().get(index).getPoint(), getData(index));
		}
		return true;
	}

	@Override
	public final boolean onTap(GeoPoint geoPoint, MapView mapView) {
		// With no listener, the tap goes to the default handling.
		return mOnOverlayItemClickListener != null ? mOnOverlayItemClickListener.onHidePopView(this) : super.onTap(
				geoPoint, mapView);
	}

	public final void setOnOverlayClickListener(OnOverlayItemClickListener onOverlayItemClickListener) {
		mOnOverlayItemClickListener = onOverlayItemClickListener;
	}

}
