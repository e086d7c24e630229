package com.prirevan.gooddriver;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

/**
 * The footprint map loads the tracks of the visible area whenever the map has loaded, moved or
 * finished zooming.
 */
public class RouteTrackMapViewListener implements MKMapViewListener {
    private final RouteTrackMapActivity activity;

    public RouteTrackMapViewListener(RouteTrackMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapMoveFinish() {
        RouteTrackMapActivity.loadVisibleTracks(activity);
    }

    @Override
    public void onClickMapPoi(MapPoi poi) {
        // a tapped map POI has no meaning on the footprint map
    }

    @Override
    public void onGetCurrentMap(Bitmap bitmap) {
        // no screenshot is asked for
    }

    @Override
    public void onMapAnimationFinish() {
        RouteTrackMapActivity.loadVisibleTracks(activity);
    }

    @Override
    public void onMapLoadFinish() {
        RouteTrackMapActivity.loadVisibleTracks(activity);
    }
}
