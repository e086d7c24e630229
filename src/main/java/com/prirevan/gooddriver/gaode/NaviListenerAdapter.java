/*
 * Implements every callback of the AMap navigation listener interface, with most bodies only
 * writing the callback's name to the Android debug log and some also appending a primitive
 * argument. No state is kept between calls, so the class only records which navigation events
 * arrive and in what order. Object arguments other than the navigation text and the route result's
 * error code are never written to the log.
 */
package com.prirevan.gooddriver.gaode;

import android.util.Log;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

public class NaviListenerAdapter implements AMapNaviListener {
    /**
     * Tag that every message from this class is logged under, and so the string to filter the
     * debug log by; it does not match the class name.
     */
    private final static String TAG = "AMapNaviListenerAdapter";

    /**
     * Single path for all output, so changing the log level or tag here changes it for every
     * callback at once.
     */
    private static void logDebug(String text) {
        Log.d(TAG, text);
    }

    /**
     * The three deprecated OnUpdateTrafficFacility overloads differ only in parameter type; the
     * two single-object forms log identical text, so the log cannot tell them apart, while the
     * array form adds a " []" suffix.
     */
    @Deprecated
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo facilityInfo) {
        logDebug("OnUpdateTrafficFacility");
    }

    @Deprecated
    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo facilityInfo) {
        logDebug("OnUpdateTrafficFacility");
    }

    @Deprecated
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] facilityInfos) {
        logDebug("OnUpdateTrafficFacility []");
    }

    @Override
    public void hideCross() {
        logDebug("hideCross");
    }

    @Override
    public void hideLaneInfo() {
        logDebug("hideLaneInfo");
    }

    @Override
    public void hideModeCross() {

    }

    @Deprecated
    @Override
    public void notifyParallelRoad(int parallelRoadType) {
        logDebug("notifyParallelRoad");
    }

    @Override
    public void onArriveDestination() {
        logDebug("onArriveDestination");
    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {
        logDebug("onArrivedWayPoint " + wayPointIndex);
    }

    @Deprecated
    @Override
    public void onCalculateRouteFailure(int errorCode) {

    }

    /**
     * Reads the error code from the result in order to log it, so the result must be non-null; a
     * null argument throws NullPointerException before anything is logged.
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult calcRouteResult) {
        logDebug("onCalculateRouteFailure " + calcRouteResult.getErrorCode());
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        logDebug("onCalculateRouteSuccess");
    }

    @Deprecated
    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {

    }

    @Override
    public void onEndEmulatorNavi() {
        logDebug("onEndEmulatorNavi");
    }

    /**
     * This deprecated two-argument form logs both the text and its type, as "onGetNavigationText
     * type=<type>,text=<text>".
     */
    @Deprecated
    @Override
    public void onGetNavigationText(int type, String text) {
        logDebug("onGetNavigationText type=" + type + ",text=" + text);
    }

    @Override
    public void onGetNavigationText(String s) {

    }

    /**
     * Logs the flag as "onGpsOpenStatus true" or "onGpsOpenStatus false".
     */
    @Override
    public void onGpsOpenStatus(boolean enabled) {
        logDebug("onGpsOpenStatus " + enabled);
    }

    @Override
    public void onInitNaviFailure() {
        logDebug("onInitNaviFailure");
    }

    @Override
    public void onInitNaviSuccess() {
        logDebug("onInitNaviSuccess");
    }

    /**
     * Only the event name is logged; the location object is not read.
     */
    @Override
    public void onLocationChange(AMapNaviLocation location) {
        logDebug("onLocationChange");
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        logDebug("onNaviInfoUpdate");
    }

    @Deprecated
    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
        logDebug("onNaviInfoUpdated");
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData notifyData) {
        logDebug("onNaviRouteNotify");
    }

    /**
     * The ring type is logged as its raw integer, with no mapping to a sound or meaning here.
     */
    @Override
    public void onPlayRing(int ringType) {
        logDebug("onPlayRing " + ringType);
    }

    @Deprecated
    @Override
    public void onReCalculateRouteForTrafficJam() {
        logDebug("onReCalculateRouteForTrafficJam");
    }

    @Deprecated
    @Override
    public void onReCalculateRouteForYaw() {
        logDebug("onReCalculateRouteForYaw");
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {
        logDebug("onServiceAreaUpdate");
    }

    /**
     * As with onPlayRing, the navigation type is logged as a plain number, for example
     * "onStartNavi 1" when naviType is 1.
     */
    @Override
    public void onStartNavi(int naviType) {
        logDebug("onStartNavi " + naviType);
    }

    @Override
    public void onTrafficStatusUpdate() {
        logDebug("onTrafficStatusUpdate");
    }

    @Override
    public void showCross(AMapNaviCross cross) {
        logDebug("showCross");
    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {
        logDebug("showLaneInfo");
    }

    @Deprecated
    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    public void showModeCross(AMapModelCross modelCross) {
    }

    @Deprecated
    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo) {
        logDebug("updateAimlessModeCongestionInfo");
    }

    @Deprecated
    @Override
    public void updateAimlessModeStatistics(AimLessModeStat modeStat) {
        logDebug("updateAimlessModeStatistics");
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {
        logDebug("updateCameraInfo");
    }

    /**
     * Logs only the event name; neither camera object nor the status value reaches the log.
     */
    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo startCameraInfo, AMapNaviCameraInfo endCameraInfo, int status) {
        logDebug("updateIntervalCameraInfo");
    }
}
