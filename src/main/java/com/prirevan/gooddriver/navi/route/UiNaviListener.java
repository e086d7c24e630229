/*
 * Turns the navigation SDK's listener callbacks into work on the Android main thread. Each
 * callback first calls the NaviListenerAdapter version, then posts a small Runnable to a Handler
 * on the main looper; that Runnable later calls one of the empty hook methods here, as
 * ArriveDestinationTask calls arriveDestinationNear and LocationTask calls locationUpdate.
 * Subclasses such as DrivingNaviListener override the hooks rather than the callbacks. Most
 * callbacks are final; only onCalculateRouteSuccess, onCalculateRouteFailure, onGetNavigationText
 * and the single-lane showLaneInfo can be overridden.
 */
package com.prirevan.gooddriver.navi.route;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.prirevan.gooddriver.tool.LogHelper;

public class UiNaviListener extends com.prirevan.gooddriver.gaode.NaviListenerAdapter {
   /**
    * Bound to the main looper; posts without delay run in the order they were posted, so hooks see
    * callbacks in SDK order, only later.
    */
   private final Handler handler = new Handler(Looper.getMainLooper());

   /**
    * Base hooks do nothing, so a subclass overrides only the events it needs.
    */
   public void trafficStatusUpdate() {
   }

   /**
    * code is 0 when this is reached through onGetNavigationText; DrivingNaviListener also calls it
    * directly with 1 for its own messages.
    */
   public void navigationText(int code, String text) {
   }

   public void yawReroute() {
   }

   public void trafficJamReroute() {
   }

   public void arriveDestinationNear() {
   }

   public void locationUpdate(AMapNaviLocation location) {
   }

   public void naviInfoUpdate(NaviInfo naviInfo) {
   }

   public void startNavi(int naviType) {
   }

   @Override
   public final void updateAimlessModeStatistics(AimLessModeStat aimlessModeStat) {
      // super runs first on the callback's own thread; the hook runs later, when the main looper
      // reaches the posted task.
      super.updateAimlessModeStatistics(aimlessModeStat);
      this.handler.post(new AimlessStatTask(this, aimlessModeStat));
   }

   @Override
   public final void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimlessModeCongestionInfo) {
      super.updateAimlessModeCongestionInfo(aimlessModeCongestionInfo);
      this.handler.post(new AimlessCongestionTask(this, aimlessModeCongestionInfo));
   }

   @Override
   public final void onGpsOpenStatus(boolean open) {
      super.onGpsOpenStatus(open);
      this.handler.post(new GpsStatusRunnable(this, open));
   }

   @Override
   public final void onStartNavi(int naviType) {
      super.onStartNavi(naviType);
      this.handler.post(new SelectIndexTask(this, naviType));
   }

   @Override
   public final void onEndEmulatorNavi() {
      super.onEndEmulatorNavi();
      this.handler.post(new EmulatorEndedRunnable(this));
   }

   @Override
   public final void onArriveDestination() {
      super.onArriveDestination();
      this.handler.post(new ArriveDestinationTask(this));
   }

   @Override
   public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
      super.onCalculateRouteSuccess(result);
      // Route ids are read from result inside the callback, and only the int array is posted.
      this.handler.post(new IntArrayTask(this, result.getRouteid()));
   }

   @Override
   public final void onInitNaviSuccess() {
      super.onInitNaviSuccess();
      this.handler.post(new InitNaviSucceededRunnable(this));
   }

   @Override
   public final void onInitNaviFailure() {
      super.onInitNaviFailure();
      this.handler.post(new InitNaviFailedRunnable(this));
   }

   @Override
   public final void onArrivedWayPoint(int waypoint) {
      super.onArrivedWayPoint(waypoint);
      this.handler.post(new RemoveIndexTask(this, waypoint));
   }

   @Override
   public void onGetNavigationText(String text) {
      super.onGetNavigationText(text);
      // Text posted here reaches navigationText with code 0.
      this.handler.post(new NavigationTextTask(this, text));
   }

   @Override
   public void onCalculateRouteFailure(AMapCalcRouteResult result) {
      super.onCalculateRouteFailure(result);
      // The error code is logged on the callback's thread before it is posted.
      int code = result.getErrorCode();
      LogHelper.write("onCalculateRouteFailure" + code);
      this.handler.post(new UpdateIndexTask(this, code));
   }

   @Override
   public final void onReCalculateRouteForYaw() {
      super.onReCalculateRouteForYaw();
      this.handler.post(new StartTask(this));
   }

   @Override
   public final void onReCalculateRouteForTrafficJam() {
      super.onReCalculateRouteForTrafficJam();
      this.handler.post(new StopTask(this));
   }

   @Override
   public final void onLocationChange(AMapNaviLocation location) {
      super.onLocationChange(location);
      // LocationTask holds this location and calls locationUpdate with it on the main thread.
      this.handler.post(new LocationTask(this, location));
   }

   @Override
   public final void onNaviInfoUpdate(NaviInfo naviInfo) {
      super.onNaviInfoUpdate(naviInfo);
      this.handler.post(new NaviInfoRunnable(this, naviInfo));
   }

   @Override
   public final void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
      super.onServiceAreaUpdate(infos);
      this.handler.post(new ServiceAreaArrayTask(this, infos));
   }

   public void serviceAreasUpdate(AMapServiceAreaInfo[] infos) {
   }

   @Override
   public final void onPlayRing(int type) {
      super.onPlayRing(type);
      this.handler.post(new ShowIndexTask(this, type));
   }

   public void playRing(int type) {
   }

   @Override
   @Deprecated
   public final void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
      super.OnUpdateTrafficFacility(trafficFacilityInfo);
      this.handler.post(new TbtFacilityTask(this, trafficFacilityInfo));
   }

   @Deprecated
   public void legacyTrafficFacilityUpdate(TrafficFacilityInfo facilityInfo) {
   }

   @Override
   public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
      super.OnUpdateTrafficFacility(infos);
      this.handler.post(new FacilityArrayTask(this, infos));
   }

   public void trafficFacilitiesUpdate(AMapNaviTrafficFacilityInfo[] infos) {
   }

   @Override
   @Deprecated
   public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo facilityInfo) {
      super.OnUpdateTrafficFacility(facilityInfo);
      this.handler.post(new FacilityTask(this, facilityInfo));
   }

   @Deprecated
   public void trafficFacilityUpdate(AMapNaviTrafficFacilityInfo facilityInfo) {
   }

   public void parallelRoadNotify(int code) {
   }

   @Override
   public final void notifyParallelRoad(int code) {
      super.notifyParallelRoad(code);
      this.handler.post(new ClearIndexTask(this, code));
   }

   @Override
   public final void updateCameraInfo(AMapNaviCameraInfo[] infos) {
      super.updateCameraInfo(infos);
      this.handler.post(new CameraArrayTask(this, infos));
   }

   public void cameraUpdate(AMapNaviCameraInfo[] infos) {
   }

   @Override
   public final void hideCross() {
      super.hideCross();
      this.handler.post(new CrossHiddenRunnable(this));
   }

   @Override
   public final void showCross(AMapNaviCross aMapNaviCross) {
      super.showCross(aMapNaviCross);
      this.handler.post(new CrossRunnable(this, aMapNaviCross));
   }

   public void crossHidden() {
   }

   public void crossUpdate(AMapNaviCross aMapNaviCross) {
   }

   @Override
   public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
      // This method is not final, so a subclass can add work that runs directly in the callback;
      // DrivingNaviListener does this for HUD lane icons, and calling super still posts
      // LaneInfoTask.
      super.showLaneInfo(aMapLaneInfo);
      this.handler.post(new LaneInfoTask(this, aMapLaneInfo));
   }

   public void laneInfoUpdate(AMapLaneInfo info) {
   }

   @Override
   public final void showLaneInfo(AMapLaneInfo[] infos, byte[] bytes, byte[] bytes2) {
      super.showLaneInfo(infos, bytes, bytes2);
      // The three arrays are handed to the task as given.
      this.handler.post(new LaneUpdateTask(this, infos, bytes, bytes2));
   }

   public void laneInfosUpdate(AMapLaneInfo[] infos, byte[] bytes, byte[] bytes2) {
   }

   @Override
   public final void hideLaneInfo() {
      super.hideLaneInfo();
      this.handler.post(new LaneInfoHiddenRunnable(this));
   }

   public void laneInfoHidden() {
   }

   @Override
   public final void onTrafficStatusUpdate() {
      super.onTrafficStatusUpdate();
      this.handler.post(new ClearTask(this));
   }

   public void aimlessCongestionUpdate(AimLessModeCongestionInfo info) {
   }

   public void aimlessStatisticsUpdate(AimLessModeStat stat) {
   }

   public void gpsStatusChanged(boolean gpsOpen) {
   }

   public void initNaviFailed() {
   }

   public void initNaviSucceeded() {
   }

   // Only reached through subclasses that override it
   public void recalculateFailed(int code) {
      // throw null raises a NullPointerException, so the base version fails whenever it is called.
      throw null;
   }

   // Only reached through subclasses that override it
   public void routeRecalculated(int[] ids) {
      throw null;
   }

   public void emulatorEnded() {
   }

   public void wayPointArrived(int waypoint) {
   }
}
