package com.prirevan.gooddriver;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.overlay.RouteLineOverlay;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.ROUTE_LINE;
import com.prirevan.gooddriver.model.local.TrackData;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The GPS line of a route: drawn on the route map with its start and end markers; the replay bar
 * appears and the pedal records are loaded (from the local route data first).
 */
public class RouteDetailCallback extends WebRequestListenerAdapter {
    private final RouteMapActivity activity;
    private final long routeId;

    public RouteDetailCallback(RouteMapActivity activity, long routeId) {
        this.activity = activity;
        this.routeId = routeId;
    }

    @Override
    public void onPreExecute() {
        activity.showLoading("正在加载行程...");
    }

    @Override
    public void onSucceed(Object object) {
        TrackData trackData = object instanceof ROUTE_LINE ? ROUTE_LINE.getRouteLineResult((ROUTE_LINE) object) : null;
        List<double[]> points = trackData == null ? null : trackData.getPoints();
        if (points == null || points.isEmpty()) {
            ToastUtils.show("该行程没有GPS数据");
            return;
        }
        ArrayList<GeoPoint> geoPoints = new ArrayList<GeoPoint>(points.size());
        for (double[] p : points) {
            geoPoints.add(new GeoPoint((int) (p[0] * 1E6), (int) (p[1] * 1E6)));
        }
        ArrayList<Float> speeds = new ArrayList<Float>();
        if (trackData.getSpeeds() != null) {
            speeds.addAll(trackData.getSpeeds());
        }
        activity.routeLineOverlay = new RouteLineOverlay(activity.mapView, geoPoints, speeds);
        activity.addGraphicsOverlay(activity.routeLineOverlay);
        activity.replayLayout.setVisibility(View.VISIBLE);
        activity.addAddressOverlay(geoPoints.get(0), geoPoints.get(geoPoints.size() - 1));
        activity.mapView.getController().setCenter(geoPoints.get(geoPoints.size() / 2));
        activity.loadPedals(routeId, true);
    }

    @Override
    public void onPostExecute() {
        activity.hideLoading();
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
