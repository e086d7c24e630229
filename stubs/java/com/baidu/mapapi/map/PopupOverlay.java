// Stand-in for the Baidu map SDK (old API): a popup shown above a point.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay extends Overlay {
    private final MapView mapView;
    private final PopupClickListener listener;
    private GeoPoint point;
    private boolean shown;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    public void showPopup(View view, GeoPoint point, int yOffset) {
        this.point = point;
        shown = true;
        mapView.showInfoView(view);
    }

    public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
        this.point = point;
        shown = true;
        mapView.invalidate();
    }

    public void showPopup(Bitmap[] bitmaps, GeoPoint point, int yOffset) {
        this.point = point;
        shown = true;
        mapView.invalidate();
    }

    public void hidePop() {
        if (shown) mapView.showInfoView(null);
        shown = false;
    }

    /** Reports a tap on part index of the popup to its listener. */
    public void performClick(int index) {
        if (shown && listener != null) listener.onClickedPopup(index);
    }
}
