/*
 * Static helpers for the map and location SDK: the shared map manager comes from MainApp, a
 * location client is built on the application context with fixed options, and a MapView is zoomed
 * and centered to fit a list of points.
 */
package com.prirevan.gooddriver.baidu.map.controler;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.MainApp;

import java.util.ArrayList;

public class BaiduMapHelper {

    public static BMapManager getBMapManager() {
        return MainApp.getBMapManager();
    }

    public static LocationClient getLocationClient(Context context) {
        LocationClient lc = new LocationClient(context.getApplicationContext());
        lc.setLocOption(getLocationClientOption());
        return lc;
    }

    public static LocationClientOption getLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setProdName("优驾");
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        return option;
    }

    public static void setLineVisible(MapView mapView, ArrayList<GeoPoint> result) {
        // Each bound starts at the opposite extreme so the first point replaces it; latStart ends
        // as the largest latitude, latEnd the smallest, lonStart the smallest longitude and lonEnd
        // the largest, all in E6 microdegrees.
        int latStart = -90000000;
        int lonStart = 180000000;
        int latEnd = 90000000;
        int lonEnd = -180000000;

        // A null or empty list leaves the map untouched.
        if (result == null || result.isEmpty()) return;
        for (GeoPoint point : result) {
            latStart = Math.max(latStart, point.getLatitudeE6());
            lonStart = Math.min(lonStart, point.getLongitudeE6());
            latEnd = Math.min(latEnd, point.getLatitudeE6());
            lonEnd = Math.max(lonEnd, point.getLongitudeE6());
        }

        // Spans get 2% padding; e.g. latitudes 39,000,000 and 40,000,000 give a span of 1,020,000
        // and a center latitude of 39,500,000.
        int latSpan = (int) ((Math.abs(latStart - latEnd)) * 1.02);
        int lonSpan = (int) ((Math.abs(lonStart - lonEnd)) * 1.02);
        mapView.getController().zoomToSpan(latSpan, lonSpan);
        GeoPoint point = new GeoPoint((latStart + latEnd) / 2, (lonEnd + lonStart) / 2);
        mapView.getController().setCenter(point);
    }

}
