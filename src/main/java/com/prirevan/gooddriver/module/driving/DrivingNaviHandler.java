/*
 * Reacts to route-manager events while driving. Location updates go to the recorder, the report
 * listener and the electronic eye; arrival and deviation drop back to aimless mode. Most route
 * events take a list of candidate routes or segments, remove the first one and plan it through
 * planRoute, while the rest of the list travels inside the callback object. Three RouteTracker
 * markers carry remaining distance and time across repeated refreshes of one kind, and
 * clearMarkers resets them all whenever a different kind of planning starts. onRecommendResult and
 * finishRecommend publish a chosen route to the OBD state, the record state and the aimless
 * listener.
 */
package com.prirevan.gooddriver.module.driving;

import android.location.Location;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.navi.route.helper.RouteHelper;
import com.prirevan.gooddriver.calendar2.DrivingRoadRecommend;
import com.prirevan.gooddriver.calendar2.NaviPoint;
import com.prirevan.gooddriver.calendar2.NaviRoad;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.calendar2.RouteTimer;
import com.prirevan.gooddriver.calendar2.RouteTracker;

import java.util.ArrayList;
import java.util.List;

class DrivingNaviHandler implements DrivingRouteManager.RouteListener {
	/**
	 * Within this class, speakTip resets its cooldown before each tip.
	 */
	final RouteTimer routeManager;
	final DrivingService service;
	/**
	 * A non-null tracker means the next refresh of the same kind updates it instead of rebuilding
	 * it from route lengths.
	 */
	RouteTracker refreshMarker;
	RouteTracker recommendMarker;
	RouteTracker switchRouteMarker;
	NaviRoute currentRoute;
	NaviRoute pendingRoute;
	
	/**
	 * Also clears the navigation's pending route request, so no stale tracker or request outlives
	 * a change of planning mode.
	 */
	private void clearMarkers() {
		recommendMarker = null;
		refreshMarker = null;
		switchRouteMarker = null;
		service.navigation.setRouteRequest((RouteTracker) null);
	}
	
	DrivingNaviHandler(DrivingService service) {
		this.service = service;
		routeManager = new RouteTimer();
		this.currentRoute = null;
		this.pendingRoute = null;
	}
	
	@Override
	public void onCleared() {}
	
	@Override
	public void onLocationChanged(Location lastLocation) {
		// The location is stored on the service first, then given to the recorder as extra GPS
		// data with type 1 and to whichever optional listeners exist.
		service.lastLocation = lastLocation;
		service.recordHelper.getNavi().setExtraGPSData(1, lastLocation);
		if(service.reportListener != null) {
			service.reportListener.onLocationChanged(lastLocation);
		}
		if(service.electronicEye != null) {
			service.electronicEye.submitData(LocationInfo.fromLocation(lastLocation));
		}
	}
	
	@Override
	public void onArrived(RouteMatchPoint currentPoint) {
		// Arrival resets the OBD state to mode 1 and ends the navigation recording. Listeners
		// learn the drive is aimless again, and notifyNavigation runs only when an aimless
		// listener exists.
		service.session.getObdState().reset();
		service.session.getObdState().setMode(1);
		service.recordHelper.stopNaviSession();
		if(service.aimlessListener != null) {
			service.aimlessListener.onAimless();
			service.notifyNavigation();
		}
		if(service.eventListener != null) {
			service.eventListener.onAimless();
		}
		speakTip("到达目的地附近");
	}
	
	@Override
	public void onSavedPlaceSelected(NaviRoute currentRoute) {
		if(refreshMarker == null) {
			// Both saved places must exist here, or the length arithmetic throws
			// NullPointerException.
			NaviRoute refreshLastRoute = service.navigation.findSavedPlace(4);
			NaviRoute refreshCurrentRoute = service.navigation.findSavedPlace(0);
			clearMarkers();
			// The new remaining distance keeps the progress already made on the old route.
			// Example: saved place 4 has length 10000 and the count is 4000, so 10000 - 4000 =
			// 6000 is done. Saved place 0 has length 12000, so 12000 - 6000 = 6000 remains. Time
			// is worked out the same way.
			refreshMarker = new RouteTracker("高德算路刷新", refreshCurrentRoute.getAllLength() - (refreshLastRoute.getAllLength() - service.session.getObdState().getCount()), refreshCurrentRoute.getAllTime() - (refreshLastRoute.getAllTime() - service.session.getObdState().getState()), currentRoute.getLastStartPoint().toGeoCoordinate().toGeoPoint(), service.session.getTrip().getTotalDistance());
		} else {
			// Later refreshes move the tracker to the route's last start point and copy its
			// remaining distance and time back into the OBD state's count and state.
			refreshMarker.onPosition(currentRoute.getLastStartPoint().toGeoCoordinate().toGeoPoint());
			refreshMarker.updateOdometer(service.session.getTrip().getTotalDistance());
			service.session.getObdState().setCount(refreshMarker.getRemainingDistance());
			service.session.getObdState().setState(refreshMarker.getRemainingTime());
		}
		// The segments within 6 km and the sampled routes after the first go to RouteStepCallback.
		// selectSampleRoutes must return at least one route, because remove(0) on an empty list
		// throws.
		List cacheList = currentRoute.getSegmentsWithin6km();
		List<NaviRoute> sampledRoutes = RouteHelper.selectSampleRoutes(currentRoute);
		NaviRoute targetRoute = sampledRoutes.remove(0);
		planRoute(targetRoute, new RouteStepCallback(this, sampledRoutes, cacheList));
	}
	
	/** Routing failed: the recommender continues from the given point. */
	void applyRoute(NaviPoint point) {
		service.navigation.onRouteResult(point);
	}

	/**
	 * Every plan in this class goes through here: the caller's callback is wrapped in
	 * RoutePlanListener and passed with the request to service.onRecordState.
	 */
	void planRoute(NaviRoute routeRequest, Callback<NaviRoute> callback) {
		RoutePlanListener naviGuidanceCallback = new RoutePlanListener(this, callback);
		service.onRecordState(routeRequest, naviGuidanceCallback);
	}
	
	@Override
	public void onSavedPlaceRoute(NaviRoute routeRequest, boolean naviConfirmed) {
		clearMarkers();
		planRouteChain(routeRequest, true, naviConfirmed);
	}
	
	/**
	 * Clears saved places before the chain starts; aimlessMode and naviConfirmed are handed on to
	 * ContinuousRouteCallback.
	 */
	private void planRouteChain(NaviRoute routeRequest, boolean aimlessMode, boolean naviConfirmed) {
		service.navigation.clearSavedPlaces();
		List<NaviRoute> sampledRoutes = RouteHelper.selectSampleRoutes(routeRequest);
		NaviRoute targetRoute = sampledRoutes.remove(0);
		planRoute(targetRoute, new ContinuousRouteCallback(this, sampledRoutes, naviConfirmed, aimlessMode));
	}
	
	/**
	 * The selected route comes first, then the other visible routes. They are gathered before
	 * clearAllRoutes empties the planner, and the rest wait in DestinationCallback.
	 */
	private void planNextRoute(List<RouteMatchPoint> oldRoadPart, RouteMatchPoint newRoadPart, RoutePlanner planner, boolean naviMode, boolean naviConfirmed) {
		List<RouteNavigator> remainingRoutes = new ArrayList<>();
		remainingRoutes.add(planner.getSelectedRoute());
		remainingRoutes.addAll(planner.getOtherVisibleRoutes((RouteNavigator) null));
		planner.clearAllRoutes();
		RouteNavigator firstRoute = remainingRoutes.remove(0);
		Callback<RouteNavigator> callback = new DestinationCallback(this, planner, naviConfirmed, naviMode, remainingRoutes, oldRoadPart, newRoadPart);
		requestRoute(oldRoadPart, newRoadPart, firstRoute, callback);
	}
	
	/**
	 * Builds the request from the old road part, the new point and the segment, and puts
	 * RouteLogCallback between the planner and the caller's callback.
	 */
	void requestRoute(List<RouteMatchPoint> oldRoadPart, RouteMatchPoint newRoadPart, RouteNavigator segment, Callback<RouteNavigator> callback) {
		NaviRoute routeRequest = RouteHelper.buildRouteRequest(oldRoadPart, newRoadPart, segment);
		Callback<NaviRoute> routeCallback = new RouteLogCallback(this, segment, callback);
		planRoute(routeRequest, routeCallback);
	}
	
	private void resetDrivingState(boolean naviMode) {
		service.handleAimless(naviMode);
	}
	
	/**
	 * A null tip is ignored. Otherwise the cooldown is reset and the tip is logged every time, but
	 * it is spoken only when the session thresholds are enabled.
	 */
	void speakTip(String tip) {
		if(tip != null) {
			routeManager.resetCooldown();
			DrivingService.logMessage("DrivingService 路况语音播报：" + tip);
			if(service.session.getThresholds().isEnabled()) {
				service.voiceBroadcast.alertRaw(tip);
			}
		}
	}
	
	/**
	 * Marks the segment as rerouting, sets Option256 on the route and logs the recommendation. It
	 * then reloads the OBD state from the route, clears the planner's pending work and collects
	 * its links before the record state and the aimless listener see it.
	 */
	void onRecommendResult(RoutePlanner planner, RouteNavigator segment, NaviRoute targetRoute) {
		segment.setRerouting(true);
		targetRoute.setOption256(true);
		RecommendLog.log("推荐组合ID" + segment.getId() + segment.describeRoute());
		service.session.getObdState().reset();
		service.session.getObdState().setDeviceData(targetRoute);
		planner.clearPending();
		RouteHelper.collectRouteLinks(planner);
		service.onRecordStateChanged(targetRoute);
		if(service.aimlessListener != null) {
			service.aimlessListener.onRecommend(planner, segment);
			service.notifyNavigation();
		}
	}
	
	/**
	 * Follows the same publishing path as onRecommendResult but for a plain route list:
	 * alternatives are assigned to the other routes, and the listener gets the list together with
	 * the chosen record.
	 */
	void finishRecommend(List<NaviRoute> otherRoutes, NaviRoute record) {
		record.setOption256(true);
		service.session.getObdState().reset();
		service.session.getObdState().setDeviceData(record);
		RouteHelper.assignRouteAlternatives(otherRoutes);
		service.onRecordStateChanged(record);
		if(service.aimlessListener != null) {
			service.aimlessListener.onRecommend(otherRoutes, record);
			service.notifyNavigation();
		}
	}
	
	/**
	 * Suspends the segment, plans with navi type 3 and routes the result through
	 * RouteCallbackWrapper.
	 */
	void planWithCandidates(List<RouteMatchPoint> oldRoadPart, RouteMatchPoint newRoadPart, RouteNavigator segment, Callback<RouteNavigator> callback) {
		segment.setSuspended(true);
		NaviRoute routeRequest = RouteHelper.buildRouteRequest(oldRoadPart, newRoadPart, segment);
		routeRequest.setNaviType(3);
		planRoute(routeRequest, new RouteCallbackWrapper(this, segment, callback));
	}
	
	@Override
	public void onRouteWithPart(List<RouteMatchPoint> oldRoadPart, RouteMatchPoint newRoadPart, RoutePlanner planner, RouteNavigator segment) {
		NaviRoute currentSegmentRoute = segment.getCurrentRoute();
		// The first recommend refresh seeds the tracker from the current OBD count and state.
		// Later ones move it to the new point and write its remaining values back.
		if(recommendMarker == null) {
			clearMarkers();
			recommendMarker = new RouteTracker("推荐算路刷新", service.session.getObdState().getCount(), service.session.getObdState().getState(), newRoadPart.getBaiduLatLng(), service.session.getTrip().getTotalDistance());
		} else {
			recommendMarker.onPosition(newRoadPart.getBaiduLatLng());
			recommendMarker.updateOdometer(service.session.getTrip().getTotalDistance());
			service.session.getObdState().setCount(recommendMarker.getRemainingDistance());
			service.session.getObdState().setState(recommendMarker.getRemainingTime());
		}
		// The one-element list is empty after remove(0), so only this segment is requested and
		// AimlessRouteCallback gets an empty list.
		List<RouteNavigator> remainingSegments = new ArrayList<>();
		remainingSegments.add(segment);
		requestRoute(oldRoadPart, newRoadPart, remainingSegments.remove(0), new AimlessRouteCallback(this, planner, currentSegmentRoute, remainingSegments, segment, oldRoadPart, newRoadPart));
	}
	
	@Override
	public void onRouteWithTwoParts(List<RouteMatchPoint> oldRoadPart, RouteMatchPoint newRoadPart, RoutePlanner planner, RouteNavigator segment, RouteNavigator secondSegment) {
		// With no first segment, the selected and other visible routes are replanned in order
		// through RecommendRouteCallback.
		if(segment == null) {
			clearMarkers();
			List<RouteNavigator> remainingRoutes = new ArrayList<>();
			remainingRoutes.add(planner.getSelectedRoute());
			remainingRoutes.addAll(planner.getOtherVisibleRoutes(secondSegment));
			planner.clearAllRoutes();
			RouteNavigator firstRoute = remainingRoutes.remove(0);
			Callback<RouteNavigator> callback = new RecommendRouteCallback(this, planner, remainingRoutes, oldRoadPart, newRoadPart);
			requestRoute(oldRoadPart, newRoadPart, firstRoute, callback);
		} else {
			NaviRoute currentSegmentRoute = secondSegment.getCurrentRoute();
			if(switchRouteMarker == null) {
				// The switch tracker starts from secondSegment's route minus the progress on the
				// segment's route, the same arithmetic as the saved-place refresh. If
				// secondSegment has no route, the planner is cleared instead and no tracker is
				// made.
				if(currentSegmentRoute != null) {
					NaviRoute currentRoute = segment.getCurrentRoute();
					clearMarkers();
					switchRouteMarker = new RouteTracker("切换路线", currentSegmentRoute.getAllLength() - (currentRoute.getAllLength() - service.session.getObdState().getCount()), currentSegmentRoute.getAllTime() - (currentRoute.getAllTime() - service.session.getObdState().getState()), newRoadPart.getBaiduLatLng(), service.session.getTrip().getTotalDistance());
				} else {
					planner.clearAllRoutes();
				}
			} else {
				switchRouteMarker.onPosition(newRoadPart.getBaiduLatLng());
				switchRouteMarker.updateOdometer(service.session.getTrip().getTotalDistance());
				service.session.getObdState().setCount(switchRouteMarker.getRemainingDistance());
				service.session.getObdState().setState(switchRouteMarker.getRemainingTime());
			}
			List<RouteNavigator> remainingSegments = new ArrayList<>();
			// With a tracker, only secondSegment is requested. Without one, the selected and other
			// visible routes are gathered and the planner is cleared before NavRouteCallback takes
			// them.
			if(switchRouteMarker != null) {
				remainingSegments.add(secondSegment);
			} else {
				remainingSegments.add(planner.getSelectedRoute());
				remainingSegments.addAll(planner.getOtherVisibleRoutes(secondSegment));
				planner.clearAllRoutes();
			}
			requestRoute(oldRoadPart, newRoadPart, remainingSegments.remove(0), new NavRouteCallback(this, planner, currentSegmentRoute, remainingSegments, secondSegment, oldRoadPart, newRoadPart));
		}
	}
	
	@Override
	public void onRouteStepUpdated(RouteMatchPoint segmentStart, RouteNavigator firstSegment) {
		clearMarkers();
		// A request built from the segment start alone, with no old road part, starts a chain with
		// aimlessMode false and naviConfirmed true.
		NaviRoute targetRoute = RouteHelper.buildRouteRequest((List<RouteMatchPoint>) null, segmentStart, firstSegment);
		planRouteChain(targetRoute, false, true);
	}
	
	@Override
	public void onRouteSelected(RouteMatchPoint newRoadPart, RoutePlanner planner) {
		clearMarkers();
		List<RouteMatchPoint> oldRoadPart = null;
		boolean naviMode = false;
		boolean recommendMode = true;
		// Passes naviMode false and true as naviConfirmed to planNextRoute.
		planNextRoute(oldRoadPart, newRoadPart, planner, naviMode, recommendMode);
	}
	
	@Override
	public void onDeviation(boolean inTunnel) {
		// Falls back the same way as onArrived, but first clears the markers and calls
		// handleAimless(false). The tip is spoken only when inTunnel is true.
		this.clearMarkers();
		this.resetDrivingState(false);
		this.service.session.getObdState().reset();
		this.service.session.getObdState().setMode(1);
		this.service.recordHelper.stopNaviSession();
		if(this.service.aimlessListener != null) {
			this.service.aimlessListener.onAimless();
			this.service.notifyNavigation();
		}
		if(this.service.eventListener != null) {
			this.service.eventListener.onAimless();
		}
		if(inTunnel) {
			this.speakTip("进入路况雷达模式");
		}
	}
	
	@Override
	public void onRouteBucketUpdated(DrivingRoadRecommend outputRecommend, List<RouteNavigator> routes) {
		if(this.service.aimlessListener != null) {
			this.service.aimlessListener.onAimless(outputRecommend, routes);
			this.service.notifyNavigation();
		}
	}
	
	@Override
	public void onFinished() {
		// When the route manager finishes, the recorder switches to using extra GPS data.
		this.service.recordHelper.getNavi().setIsUseExtraGPSData(true);
	}
	
	@Override
	public void onRouteWithFlag(List<RouteMatchPoint> oldRoute, RouteMatchPoint newRoute, RoutePlanner planner, boolean naviStarted) {
		clearMarkers();
		planNextRoute(oldRoute, newRoute, planner, true, naviStarted);
	}
	
	@Override
	public void onRouteRecalculated(final List<RouteMatchPoint> oldRoute, final RouteMatchPoint newRoute, DrivingRoadRecommend recommend, List<RouteNavigator> routes) {
		// The current routes of all candidates are merged into one road list. sampledRoutes is
		// then emptied and handed to the callback, and the first navigator is planned with
		// candidates while the rest wait. routes must not be empty.
		clearMarkers();
		recommend.setRecommendFlag(true);
		List<RouteNavigator> navigators = new ArrayList<>();
		navigators.addAll(routes);
		List<NaviRoute> sampledRoutes = new ArrayList<>();
		for(RouteNavigator currentNavi : navigators) {
			if(currentNavi.getCurrentRoute() == null) {
				continue;
			}
			sampledRoutes.add(currentNavi.getCurrentRoute());
		}
		List mergedSegments = NaviRoad.mergeRoadLists(sampledRoutes);
		sampledRoutes.clear();
		RouteNavigator firstSegment = navigators.remove(0);
		Callback<RouteNavigator> callback = new AimlessCollectCallback(this, sampledRoutes, navigators, oldRoute, newRoute, mergedSegments, recommend, routes);
		planWithCandidates(oldRoute, newRoute, firstSegment, callback);
	}
	
	@Override
	public void onRouteCalculated(final List<RouteMatchPoint> oldRoute, final RouteMatchPoint newRoute, DrivingRoadRecommend recommend, List<RouteNavigator> routes) {
		// Unlike onRouteRecalculated, the markers are kept here, and AimlessCollectRetryCallback
		// gathers the results.
		recommend.setRecommendFlag(true);
		List<RouteNavigator> navigators = new ArrayList<>();
		navigators.addAll(routes);
		List<NaviRoute> sampledRoutes = new ArrayList<>();
		for(RouteNavigator currentNavi : navigators) {
			if(currentNavi.getCurrentRoute() == null) {
				continue;
			}
			sampledRoutes.add(currentNavi.getCurrentRoute());
		}
		List mergedSegments = NaviRoad.mergeRoadLists(sampledRoutes);
		sampledRoutes.clear();
		RouteNavigator firstSegment = navigators.remove(0);
		Callback<RouteNavigator> callback = new AimlessCollectRetryCallback(this, sampledRoutes, navigators, oldRoute, newRoute, mergedSegments, recommend, routes);
		planWithCandidates(oldRoute, newRoute, firstSegment, callback);
	}
	
	@Override
	public void onRouteForPlace(DrivingRouteManager routeManager, NaviRoute startRoute) {
		clearMarkers();
		// Clears the saved places of the given manager, not the service's navigation. The first
		// sampled route is planned, and the rest go to DeviationRouteCallback.
		routeManager.clearSavedPlaces();
		List<NaviRoute> sampledRoutes = RouteHelper.selectSampleRoutes(startRoute);
		startRoute = sampledRoutes.remove(0);
		Callback<NaviRoute> callback = new DeviationRouteCallback(this, routeManager, sampledRoutes);
		planRoute(startRoute, callback);
	}
	
	@Override
	public void onRouteBucketReady(DrivingRoadRecommend outputRecommend) {
		// A ready bucket only calls handleAimless with true.
		resetDrivingState(true);
	}
}
