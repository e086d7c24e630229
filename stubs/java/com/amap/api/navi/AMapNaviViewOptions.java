// Stand-in for the AMap navigation SDK: the navigation view's display switches, held as set.
package com.amap.api.navi;

import android.graphics.Bitmap;

public class AMapNaviViewOptions {
    private boolean settingMenuEnabled;
    private boolean compassEnabled = true;
    private boolean layoutVisible = true;
    private boolean monitorCameraEnabled = true;
    private boolean reCalculateRouteForTrafficJam;
    private boolean reCalculateRouteForYaw = true;
    private boolean routeListButtonShow;
    private boolean screenAlwaysBright = true;
    private boolean trafficBarEnabled = true;
    private boolean trafficInfoUpdateEnabled = true;
    private boolean trafficLayerEnabled = true;
    private boolean naviNight;
    private Bitmap wayPointBitmap;

    public void setSettingMenuEnabled(boolean enabled) {
        settingMenuEnabled = enabled;
    }

    public boolean isSettingMenuEnabled() {
        return settingMenuEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setLayoutVisible(boolean visible) {
        layoutVisible = visible;
    }

    public boolean isLayoutVisible() {
        return layoutVisible;
    }

    public void setMonitorCameraEnabled(boolean enabled) {
        monitorCameraEnabled = enabled;
    }

    public boolean isMonitorCameraEnabled() {
        return monitorCameraEnabled;
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
        reCalculateRouteForTrafficJam = enabled;
    }

    public boolean isReCalculateRouteForTrafficJam() {
        return reCalculateRouteForTrafficJam;
    }

    public void setReCalculateRouteForYaw(boolean enabled) {
        reCalculateRouteForYaw = enabled;
    }

    public boolean isReCalculateRouteForYaw() {
        return reCalculateRouteForYaw;
    }

    public void setRouteListButtonShow(boolean show) {
        routeListButtonShow = show;
    }

    public boolean isRouteListButtonShow() {
        return routeListButtonShow;
    }

    public void setScreenAlwaysBright(boolean bright) {
        screenAlwaysBright = bright;
    }

    public boolean isScreenAlwaysBright() {
        return screenAlwaysBright;
    }

    public void setTrafficBarEnabled(boolean enabled) {
        trafficBarEnabled = enabled;
    }

    public boolean isTrafficBarEnabled() {
        return trafficBarEnabled;
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
        trafficInfoUpdateEnabled = enabled;
    }

    public boolean isTrafficInfoUpdateEnabled() {
        return trafficInfoUpdateEnabled;
    }

    public void setTrafficLayerEnabled(boolean enabled) {
        trafficLayerEnabled = enabled;
    }

    public boolean isTrafficLayerEnabled() {
        return trafficLayerEnabled;
    }

    public void setNaviNight(boolean night) {
        naviNight = night;
    }

    public boolean isNaviNight() {
        return naviNight;
    }

    public void setWayPointBitmap(Bitmap bitmap) {
        wayPointBitmap = bitmap;
    }

    public Bitmap getWayPointBitmap() {
        return wayPointBitmap;
    }
}
