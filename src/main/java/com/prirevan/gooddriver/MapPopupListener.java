package com.prirevan.gooddriver;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * A tap on the service point map's popup redraws the map with its points.
 */
public class MapPopupListener implements PopupClickListener {
    private final O2OPortsMapActivity activity;

    public MapPopupListener(O2OPortsMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedPopup(int index) {
        activity.mMapView.refresh();
    }
}
