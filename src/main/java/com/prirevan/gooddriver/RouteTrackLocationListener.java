package com.prirevan.gooddriver;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.location.BaiduLocationNowHelper;

/**
 * The user's position is known: the footprint map centres on it and loads the tracks around it.
 */
public class RouteTrackLocationListener implements BaiduLocationNowHelper.OnMyLocationKnowListener {
    private final RouteTrackMapActivity activity;

    public RouteTrackLocationListener(RouteTrackMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMyLocationKnow(BDLocation location) {
        if (location != null) {
            onMyLocationKnow(new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6)));
        }
    }

    @Override
    public void onMyLocationKnow(GeoPoint point) {
        if (point == null || activity.isFinishing()) {
            return;
        }
        activity.mapView.getController().setCenter(point);
        RouteTrackMapActivity.loadVisibleTracks(activity);
    }

    @Override
    public void onMyLocationKnow(String address) {
        // the address text is not shown on the footprint map
    }
}
