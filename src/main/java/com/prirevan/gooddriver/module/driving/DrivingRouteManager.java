/*
 * Drives a navigation session from incoming location samples. Each fix passes through onGpsSample
 * into dispatchLocation, which switches on the current state to route to a recommended
 * combination, fall back to a plain route request, plan toward a saved place, or scan for new
 * routes after arrival. Route work is gated by a bitmask of flags: FLAG_BUSY blocks overlapping
 * requests, and a forced-recalc flag or 60 seconds without a listener callback allows a refresh.
 * Subclasses supply speed, accuracy, map type and the target place, and results are reported
 * through RouteListener.
 */
package com.prirevan.gooddriver.module.driving;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;

import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.module.driving.location.LocationInfo;
import com.prirevan.gooddriver.module.phone.NetworkManager;
import com.prirevan.gooddriver.navi.route.LocationRequester;
import com.prirevan.gooddriver.navi.route.NaviLocationRequester;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.navi.route.helper.RouteHelper;
import com.prirevan.gooddriver.calendar2.CommuteLine;
import com.prirevan.gooddriver.calendar2.DrivingRoadRecommend;
import com.prirevan.gooddriver.calendar2.NaviPoint;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteBase;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.calendar2.RouteTracker;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.task.GetRouteGpsTask;
import com.prirevan.gooddriver.net.task.TrafficRoadTask;
import com.prirevan.gooddriver.prefs.ConfigStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.GeoUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DrivingRouteManager {
    private Context appContext;
    RouteListener listener;
    /**
     * Bitmask of the FLAG_* values, read with hasFlag and changed only through setFlag and
     * clearFlag.
     */
    private int flags = 0;
    /**
     * Elapsed-realtime time of the last listener callback. Every callback path calls
     * markLocationTime first, so isLocationStale measures 60 seconds from the last callback rather
     * than from the last fix.
     */
    private long lastLocationTime = 0;

    private static final int FLAG_BUSY = 1;
    private static final int FLAG_OFF_ROUTE = 2;
    private static final int FLAG_TARGET_ARRIVED = 4;
    private static final int FLAG_ROUTE_POLL = 8;

    /**
     * One of the STATE_* values. setState is the normal way to change it, because it also drops
     * the buckets that belong to other states.
     */
    int state = 0;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RECOMMENDED = 1;
    private static final int STATE_GAODE = 2;
    private static final int STATE_SAVED_PLACE = 3;
    private static final int STATE_ARRIVED = 4;
    private static final int STATE_ARRIVAL_SCAN = 5;
    private static final int STATE_ARRIVAL_IDLE = 6;

    /**
     * Starts as DRIVE_MODE_NONE and is set by onCombinationsLoaded. Only DRIVE_MODE_VALID enables
     * location requests and arrival scanning. DRIVE_MODE_INVALID sends every location update
     * straight to the fallback path.
     */
    private int driveMode = 0;
    private static final int DRIVE_MODE_NONE = 0;
    private static final int DRIVE_MODE_VALID = 1;
    private static final int DRIVE_MODE_INVALID = -1;

    /**
     * Filled by addSavedPlace and set to null by setState whenever the new state is not
     * STATE_GAODE.
     */
    private List<NaviRoute> savedPlaces = null;

    /**
     * Route offered before any fix arrived; onGpsSample applies it on the next sample and then
     * clears it.
     */
    private RoutePlanner pendingRoute = null;
    /**
     * Points whose nearby combinations are discarded by isInvalidCombination. Duplicates are kept,
     * and the list only grows until reset.
     */
    private List<GeoPoint> invalidDestinations = null;
    /**
     * Rolling window of at most three recent fixes, oldest first, maintained by addRecentLocation.
     */
    private List<RouteMatchPoint> recentLocations = null;
    RouteMatchPoint currentLocation = null;
    private RoutePlanner currentRoute = null;
    LocationRequester locationRequester = null;
    private GeoPoint arrivalZone = null;
    private CommuteLine routeOption = null;
    private DrivingRoadRecommend arrivalRoutes = null;
    private DrivingRoadRecommend detourRoutes = null;
    private DrivingRoadRecommend directRoutes = null;
    RouteTracker routeRequest = null;
    long lastFixTime = 0L;
    /**
     * Persisted together with delayWindow in the "delay;speed" state string; it changes only
     * through restoreState.
     */
    private float speedLimit = 5F;
    /**
     * Count of DELAY_UNIT_MS steps. setSamples drops leading samples closer than delayWindow * 500
     * ms to the first one.
     */
    private int delayWindow = 0;
    private static final int DELAY_UNIT_MS = 500;

    public DrivingRouteManager(Context ctx) {
        // Keeps the application context instead of the one passed in, so the manager does not hold
        // on to a shorter-lived context.
        this.appContext = ctx.getApplicationContext();
        // Starts the staleness clock at construction, so without a forced flag the first refresh
        // waits 60 seconds.
        markLocationTime();
        initDefaults();
    }

    private void initDefaults() {
    }

    final boolean isOffRoute() {
        return hasFlag(FLAG_OFF_ROUTE);
    }

    private void onSamplesUpdated() {}

    final boolean isLocationStale() {
        return (SystemClock.elapsedRealtime() - lastLocationTime) >= 60 * 1000;
    }

    final boolean isActive() {
        return state != 0;
    }

    private void startRouteFetch() {
        new ProgressReportTask(this).execute();
    }

    public void onStart() {}

    private boolean isInsideArrivalZone(GeoPoint geoPoint) {
        return arrivalZone != null && arrivalZone.isNearby(geoPoint);
    }

    /**
     * Requires every bit of level to be set, so a combined mask such as FLAG_BUSY | FLAG_OFF_ROUTE
     * returns true only if both bits are set.
     */
    boolean hasFlag(int level) {
        return (flags & level) == level;
    }

    final void setBusy() {
        setFlag(FLAG_BUSY);
    }

    private void setFlag(int level) {
        flags = (flags | level);
    }

    final void markLocationTime() {
        lastLocationTime = SystemClock.elapsedRealtime();
    }

    private boolean isNetworkAvailable() {
        return NetworkManager.getInstance().isConnected();
    }

    final void clearBusy() {
        clearFlag(FLAG_BUSY);
    }

    static void logInfo(String msg) {
        RecommendLog.log(msg);
    }

    /**
     * Chooses the handling for a fix from the current state. Each route state lazily creates its
     * own DrivingRoadRecommend bucket, which setState discards when that state is left. Arrival
     * states scan for new routes only in learning mode and only once the fix has left the arrival
     * zone.
     */
    void dispatchLocation(RouteMatchPoint loc) {
        switch (state) {
            case STATE_RECOMMENDED:
                if (directRoutes == null) {
                    directRoutes = new DrivingRoadRecommend();
                }
                tryRouteTo(loc, currentRoute, directRoutes);
                break;
            case STATE_IDLE:
                break;
            case STATE_GAODE:
                if (detourRoutes == null) {
                    detourRoutes = new DrivingRoadRecommend();
                }
                tryPlanRoute(loc, currentRoute, detourRoutes);
                break;
            case STATE_ARRIVED:
            case STATE_ARRIVAL_SCAN:
            case STATE_ARRIVAL_IDLE:
                if (isLearningMode()) {
                    if (!isInsideArrivalZone(loc.getBaiduLatLng())) {
                        if (arrivalRoutes == null) {
                            arrivalRoutes = new DrivingRoadRecommend();
                        }
                        queueRouteTask(arrivalRoutes, loc);
                    }
                }
                break;
            case STATE_SAVED_PLACE:
                planRoute(loc);
                break;
        }
    }

    /**
     * Handles STATE_SAVED_PLACE. Arrival is checked first. Its end point is the target place's
     * end, converted through ShiftedPoint, or the current fix when no place or end point exists.
     * That point is marked invalid and becomes the arrival zone. Otherwise, when not busy and a
     * refresh is due, it re-plans toward the place, either asynchronously through routeRequest or
     * by appending segments and notifying the listener directly.
     */
    private void planRoute(RouteMatchPoint loc) {
        if (isNearTarget()) {
            NaviRoute naviRoute = getTargetPlace();
            NaviPoint naviPoint = naviRoute == null ? null : naviRoute.getEndPoint();
            GeoPoint geoPoint = naviPoint == null ? loc.getBaiduLatLng() : new ShiftedPoint(naviPoint.getLat(), naviPoint.getLng()).toGeoPoint();
            addInvalidDestination(geoPoint);
            // The arrival zone is set before setState(STATE_ARRIVED). This is safe because
            // setState keeps the zone for arrival states; a non-arrival state would wipe it.
            setArrivalZone(geoPoint);
            setState(STATE_ARRIVED);
            logInfo("到达目的地附近");
            if (listener != null) {
                markLocationTime();
                listener.onArrived(loc);
            }
        } else if (!isBusy() && shouldRecalc(loc)) {
            clearFlag(FLAG_TARGET_ARRIVED);
            NaviRoute naviRoute = getTargetPlace();
            if (naviRoute != null) {
                logInfo("常用地点算路，定时刷新路线，重新算路");
                final List<RouteMatchPoint> locs = snapshotRecentLocations();
                if (routeRequest != null) {
                    // Set before the request starts so that later fixes skip route work until
                    // clearBusy runs.
                    setBusy();
                    fetchRoutesAsync(locs, new PathMatchCallback(this, loc, naviRoute));
                } else {
                    RouteHelper.appendRouteSegments(locs, loc, naviRoute);
                    if (listener != null) {
                        markLocationTime();
                        listener.onSavedPlaceSelected(naviRoute);
                    }
                }
            }
        }
    }

    /**
     * Queries traffic roads for the recent fixes with the subclass map type. RouteQueryCallback
     * receives the result together with the caller's callback.
     */
    void fetchRoutesAsync(List<RouteMatchPoint> locs, final Callback<List<RouteMatchPoint>> callback) {
        new TrafficRoadTask(getMapType(), locs).start(new RouteQueryCallback(this, locs, callback));
    }

    /**
     * Besides storing the state, drops data tied to other states: saved places and detour routes
     * outside STATE_GAODE, direct routes outside STATE_RECOMMENDED, and arrival routes and zone
     * outside the three arrival states. It always clears the forced-recalc and poll flags.
     */
    void setState(int newState) {
        state = newState;
        if (newState != STATE_GAODE) {
            if (savedPlaces != null) {
                savedPlaces.clear();
                savedPlaces = null;
            }
            detourRoutes = null;
        }
        if (newState != STATE_RECOMMENDED) {
            directRoutes = null;
        }
        if (newState != STATE_ARRIVED && newState != STATE_ARRIVAL_SCAN && newState != STATE_ARRIVAL_IDLE) {
            arrivalRoutes = null;
            setArrivalZone(null);
        }
        clearFlag(FLAG_TARGET_ARRIVED);
        clearFlag(FLAG_ROUTE_POLL);
    }

    void clearFlag(int level) {
        flags = (flags & ~level);
    }

    void setArrivalZone(GeoPoint geoPoint) {
        this.arrivalZone = geoPoint;
    }

    /**
     * Records a destination that combinations must no longer lead to. Both arrival and route
     * selection add the current or end point here, so routes already reached are not offered
     * again.
     */
    void addInvalidDestination(GeoPoint geoPoint) {
        if (invalidDestinations == null) {
            invalidDestinations = new ArrayList<GeoPoint>();
        }
        invalidDestinations.add(geoPoint);
        DrivingRoadRecommend._DD("无效目的地：" + geoPoint.toString());
    }

    /**
     * Prunes combinations in place. A combination goes if it is already removed, lies near an
     * invalid destination, or lies near the current fix. The loop runs backward so that removing
     * an index does not shift entries still to be visited.
     */
    void removeInvalidCombinations(List<RouteBase> list, RouteMatchPoint loc) {
        if (list != null) {
            for (int index = list.size() - 1; index >= 0; index--) {
                RouteBase combination = list.get(index);
                if (!combination.isRemoved()) {
                    if (isInvalidCombination(combination)) {
                        DrivingRoadRecommend._DD("组合" + combination.getId() + "的目的地无效，移除该组合");
                    } else if (combination.isNearLocation300(loc.getBaiduLatLng())) {
                        combination.setRemoved(true);
                        DrivingRoadRecommend._DD("组合" + combination.getId() + "在" + loc + "附近，移除该组合");
                    }
                }
                if (combination.isRemoved()) {
                    list.remove(index);
                }
            }
        }
    }

    /**
     * Returns at the first invalid destination found near the combination, and marks the
     * combination removed so later passes skip the scan.
     */
    private boolean isInvalidCombination(RouteBase combination) {
        if (combination.isRemoved()) {
            return true;
        }
        List<GeoPoint> destinations = invalidDestinations;
        if (destinations != null) {
            for (GeoPoint destination : destinations) {
                if (combination.isNearLocation300(destination)) {
                    combination.setRemoved(true);
                    logInfo("令ID=" + combination.getId() + "的组合无效");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handles STATE_RECOMMENDED. It returns early when there is no route, work is already in
     * flight, or no valid navigator exists. Arrival is either isNearTarget or being within the 30
     * check of the route. Inside the 300 or 500 range it refreshes the current route only when
     * due. Farther away it starts a RouteCalcTask on the direct-routes bucket.
     */
    private void tryRouteTo(RouteMatchPoint loc, RoutePlanner current, DrivingRoadRecommend bucket) {
        if (current == null || isBusy()) {
            return;
        }

        RouteNavigator navigator = current.findValidRoute();
        if (navigator == null) {
            return;
        }
        // isNearTarget depends only on subclass speed and accuracy, so arrival can trigger even
        // when the fix is not at the route end.
        if (isNearTarget() || current.isNearLocation30(loc.getBaiduLatLng())) {
            GeoPoint geoPoint = new GeoPoint(current.getEndLat(), current.getEndLng());
            addInvalidDestination(geoPoint);
            setArrivalZone(geoPoint);
            setState(STATE_ARRIVED);
            // Cleared after setState, because setState does not touch currentRoute.
            setCurrentRoute(null);
            logInfo("到达目的地附近");
            if (listener != null) {
                markLocationTime();
                listener.onArrived(loc);
            }
        } else if (current.isNearLocation300(loc.getBaiduLatLng()) || current.isNearLocation500(loc.getBaiduLatLng())) {
            if (shouldRecalc(loc)) {
                clearFlag(FLAG_TARGET_ARRIVED);
                navigator.setRerouting(false);
                logInfo("推荐算路，定时刷新路线，重新算路");
                startRouteCalc(loc, current, navigator);
            }
        } else {
            new RouteCalcTask(this, bucket, loc, navigator, current).execute();
        }
    }

    /**
     * Refresh needs a fix that is not below its own threshold and an active network connection. If
     * either fails, recalculation is skipped even when one is due.
     */
    final boolean needsRefresh(RouteMatchPoint loc) {
        boolean belowThresh = loc.isBelowThreshold();
        return !belowThresh && isNetworkAvailable();
    }

    /**
     * Returns a new list holding the same point objects, so later changes to the rolling window do
     * not alter it. Returns null when no fixes have been recorded, and logs the points joined by
     * semicolons.
     */
    final List<RouteMatchPoint> snapshotRecentLocations() {
        List<RouteMatchPoint> list = null;
        String summary = null;
        if (recentLocations != null && !recentLocations.isEmpty()) {
            list = new ArrayList<RouteMatchPoint>();
            for (RouteMatchPoint m : recentLocations) {
                list.add(m);
                if (summary == null) {
                    summary = m.toString();
                } else {
                    summary = summary + ";" + m.toString();
                }
            }
            logInfo("当前位置序列：" + summary);
        }
        return list;
    }

    /**
     * Any non-null route gets its request time stamped when it becomes current.
     */
    void setCurrentRoute(RoutePlanner route) {
        currentRoute = route;
        if (route != null) {
            route.markRequestTime();
        }
    }

    /**
     * With a routeRequest tracker it fetches road data asynchronously and marks the manager busy.
     * Without one it hands the snapshot straight to the listener.
     */
    void startRouteCalc(RouteMatchPoint loc, RoutePlanner route, RouteNavigator navigator) {
        List<RouteMatchPoint> list = snapshotRecentLocations();
        if (routeRequest != null) {
            setBusy();
            fetchRoutesAsync(list, new RouteSegmentCallback(this, loc, route, navigator));
        } else if (listener != null) {
            markLocationTime();
            listener.onRouteWithPart(list, loc, route, navigator);
        }
    }

    /**
     * A bucket whose recommend flag is already set gets no new task; onRouteResult resets that
     * flag for the arrival bucket.
     */
    private void queueRouteTask(DrivingRoadRecommend bucket, RouteMatchPoint loc) {
        if (!isBusy() && !bucket.isRecommendFlagSet()) {
            new RouteMatchTask(this, bucket, loc).execute();
        }
    }

    /**
     * Applies the outcome of a route search. With no combination it ends in cruising via
     * finishNavigation. A route with a visible part enters STATE_RECOMMENDED; otherwise it enters
     * STATE_GAODE and the listener gets a navigator built from the route. The current fix is
     * marked invalid in every case.
     */
    void routeWithFallback(RouteMatchPoint loc, RoutePlanner route) {
        addInvalidDestination(loc.getBaiduLatLng());
        if (route == null) {
            logInfo("没有推荐组合，使用巡航");
            finishNavigation(null, false);
        } else {
            setCurrentRoute(route);
            if (route.hasVisibleRoute()) {
                setState(STATE_RECOMMENDED);
                logInfo("使用推荐算路");
                if (listener != null) {
                    markLocationTime();
                    listener.onRouteSelected(loc, route);
                }
            } else {
                setState(STATE_GAODE);
                logInfo("使用高德算路");
                if (listener != null) {
                    markLocationTime();
                    listener.onRouteStepUpdated(loc, new RouteNavigator(route));
                }
            }
        }
    }

    /**
     * Ends guidance in STATE_ARRIVED. The zone is set before setState so it survives, and
     * listener.onDeviation tells whether a deviation caused the stop.
     */
    void finishNavigation(RouteMatchPoint loc, boolean deviation) {
        if (loc != null) {
            setArrivalZone(loc.getBaiduLatLng());
        }
        setCurrentRoute(null);
        setState(STATE_ARRIVED);
        if (listener != null) {
            markLocationTime();
            listener.onDeviation(deviation);
        }
    }

    /**
     * Counterpart of tryRouteTo for STATE_GAODE. Within the 300 or 500 range it clears the poll
     * flag and refreshes through recalcRoute; farther away it starts an AmapRouteTask on the
     * detour bucket.
     */
    private void tryPlanRoute(RouteMatchPoint loc, RoutePlanner current, DrivingRoadRecommend bucket) {
        if (current == null) {
            return;
        }

        if (isBusy()) {
            return;
        }

        if (isNearTarget() || current.isNearLocation30(loc.getBaiduLatLng())) {
            GeoPoint geoPoint = new GeoPoint(current.getEndLat(), current.getEndLng());
            addInvalidDestination(geoPoint);
            setArrivalZone(geoPoint);
            setState(STATE_ARRIVED);
            setCurrentRoute(null);
            logInfo("到达目的地附近");
            if (listener != null) {
                markLocationTime();
                listener.onArrived(loc);
            }
        } else if (current.isNearLocation300(loc.getBaiduLatLng()) || current.isNearLocation500(loc.getBaiduLatLng())) {
            clearFlag(FLAG_ROUTE_POLL);
            recalcRoute(loc, current);
        } else {
            new AmapRouteTask(this, bucket, loc, current).execute();
        }
    }

    /**
     * Refreshes only when due. The target place is used when present; otherwise a request is built
     * from a navigator wrapping the given route.
     */
    final void recalcRoute(RouteMatchPoint loc, RoutePlanner route) {
        if (shouldRecalc(loc)) {
            clearFlag(FLAG_TARGET_ARRIVED);
            logInfo("高德算路，定时刷新路线，重新算路");
            final List<RouteMatchPoint> list = snapshotRecentLocations();
            NaviRoute naviRoute = getTargetPlace();
            if (routeRequest != null) {
                setBusy();
                fetchRoutesAsync(list, new RouteGroupCallback(this, naviRoute, loc, route));
            } else {
                if (naviRoute != null) {
                    RouteHelper.appendRouteSegments(list, loc, naviRoute);
                } else {
                    naviRoute = RouteHelper.buildRouteRequest(list, loc, new RouteNavigator(route));
                }
                if (listener != null) {
                    markLocationTime();
                    listener.onSavedPlaceSelected(naviRoute);
                }
            }
        }
    }

    /**
     * Due when a recalc was forced by the flag or when 60 seconds have passed since the last
     * listener callback.
     */
    final boolean needsRouteRecalc() {
        return hasFlag(FLAG_TARGET_ARRIVED) || isLocationStale();
    }

    private boolean shouldRecalc(RouteMatchPoint loc) {
        return needsRouteRecalc() && needsRefresh(loc);
    }

    /**
     * Returns true only when a previous option existed and lies near the new line; the new line is
     * stored either way.
     */
    private boolean updateRouteOption(CommuteLine line) {
        boolean changed = false;
        if (routeOption != null && routeOption.isNearLine(line)) {
            changed = true;
        }
        setRouteOption(line);
        return changed;
    }

    private void setRouteOption(CommuteLine line) {
        routeOption = line;
    }

    /**
     * Trims leading samples against the time of the first sample. For example, with delayWindow 4
     * the window is 2000 ms, and samples at 0, 800, 1900 and 2500 ms lose the first three. With
     * delayWindow 0 nothing is removed, because 0 < 0 fails. The first remaining sample then
     * drives a location update.
     */
    void setSamples(List<LocationInfo> locs) {
        // skip the samples that fall within the configured delay of the first one
        if (locs != null) {
            if (!locs.isEmpty()) {
                LocationInfo first = locs.get(0);
                while (!locs.isEmpty()) {
                    LocationInfo next = locs.get(0);
                    if (next.getTime() - first.getTime() < delayWindow * DELAY_UNIT_MS) {
                        locs.remove(0);
                    } else {
                        break;
                    }
                }
            }
        }
        // Stores the same list object passed in, after the trimming above has changed it in place.
        gpsSamples = locs;
        if (locs != null) {
            if (!locs.isEmpty()) {
                RouteMatchPoint first = new RouteMatchPoint(locs.get(0));
                onLocationUpdate(first);
                onSamplesUpdated();
            }
        }
    }

    private List<LocationInfo> gpsSamples = null;

    private void startSampleFetch() {
        new LoadDrivingDataTask(this).execute();
    }

    void startSampleTask(List<LocationInfo> gpsList) {
        new RoutePlaybackTask(this, gpsList).execute();
    }

    /**
     * Builds an Android Location from a stored sample. GeoUtils.convertCoords takes longitude
     * first, and index 0 of its result is used as latitude. Speed is divided by 3.6, so 36 km/h
     * becomes 10 m/s.
     */
    static Location toLocation(LocationInfo info) {
        Location loc = new Location("gps");
        double[] bd = GeoUtils.convertCoords(info.getLongitude(), info.getLatitude());
        loc.setLatitude(bd[0]);
        loc.setLongitude(bd[1]);
        loc.setSpeed(info.getSpeed() / 3.6F);
        loc.setBearing(info.getBearing());
        loc.setTime(info.getTime());
        return loc;
    }

    /**
     * Called when a route finishes. Ignored when idle. In a route state it stores the current
     * route as the commute option and clears rerouting on every navigator. In an arrival state it
     * resets the bucket's recommend flag so scanning can queue again. Both end in STATE_ARRIVED
     * with the point as the arrival zone.
     */
    public void onRouteResult(NaviPoint point) {
        if (!isActive()) {
            return;
        }
        switch (state) {
            case STATE_RECOMMENDED:
            case STATE_GAODE:
                if (currentRoute != null) {
                    setRouteOption((CommuteLine) currentRoute);
                    for (RouteNavigator route : currentRoute.getRoutes()) {
                        route.setRerouting(false);
                    }
                }
                break;
            case STATE_ARRIVED:
            case STATE_ARRIVAL_SCAN:
            case STATE_ARRIVAL_IDLE:
                if (arrivalRoutes != null) {
                    arrivalRoutes.setRecommendFlag(false);
                }
                break;
        }
        // setState runs before setArrivalZone here, so the new zone is not cleared.
        setState(STATE_ARRIVED);
        setArrivalZone(point.toGeoCoordinate().toGeoPoint());
        setCurrentRoute(null);
    }

    /**
     * Marks the route primary. Returns true if it was applied at once; otherwise it waits as the
     * pending route for the next fix and returns false.
     */
    public boolean offerRoute(RoutePlanner route) {
        route.setPrimary(true);
        if (currentLocation != null) {
            applyRouteChoice(route, currentLocation);
            return true;
        } else {
            pendingRoute = route;
            return false;
        }
    }

    private boolean viaPassed;

    /** The via point of the navigation route has been passed. */
    public void setViaPassed(boolean passed) {
        viaPassed = passed;
    }

    public boolean isViaPassed() {
        return viaPassed;
    }

    /** The route overlay is off while the session has no navigation route enabled. */
    boolean isRouteOverlayDisabled(RoutePlanner route) {
        return !isRouteEnabled();
    }

    public RoutePlanner getActiveRoute() {
        if (currentRoute == null) {
            return null;
        }
        // A current route with no visible part is reported as no active route.
        return currentRoute.hasVisibleRoute() ? currentRoute : null;
    }

    private boolean applyPendingRoute(RouteMatchPoint loc) {
        if (pendingRoute != null) {
            applyRouteChoice(pendingRoute, loc);
            pendingRoute = null;
            return true;
        }
        return false;
    }

    /**
     * Keeps at most three entries by dropping the oldest before adding, so a fourth fix evicts the
     * first.
     */
    private void addRecentLocation(RouteMatchPoint loc) {
        if (recentLocations == null) {
            recentLocations = new ArrayList<RouteMatchPoint>();
        } else if (recentLocations.size() >= 3) {
            recentLocations.remove(0);
        }
        recentLocations.add(loc);
    }

    /**
     * Applies an offered route at a fix. Routes of type 10 keep their own coordinates; others are
     * moved to the fix. Then, as in routeWithFallback, the route enters STATE_RECOMMENDED or
     * STATE_GAODE depending on whether it has a visible part, and the listener is told the choice
     * was offered through the true argument.
     */
    private void applyRouteChoice(RoutePlanner route, RouteMatchPoint loc) {
        if (route.getType() != 10) {
            route.setLatLng(loc.getLat(), loc.getLng());
        }
        setCurrentRoute(route);
        addInvalidDestination(loc.getBaiduLatLng());
        if (route.hasVisibleRoute()) {
            setState(STATE_RECOMMENDED);
            logInfo("合步路况语音指令，当前位置在组合上，使用推荐算路");
            if (listener != null) {
                markLocationTime();
                listener.onRouteWithFlag(snapshotRecentLocations(), loc, route, true);
            }
        } else {
            setState(STATE_GAODE);
            logInfo("合步路况语音指令，当前位置不在组合上，使用高德算路");
            if (listener != null) {
                markLocationTime();
                listener.onSavedPlaceRoute(RouteHelper.buildRouteRequest(snapshotRecentLocations(), loc, new RouteNavigator(route)), true);
            }
        }
    }

    /**
     * True only when both values lie in range: speed 0 to 100 and accuracy 0 to 60. For example,
     * speed 40 with accuracy 20 passes, while a negative speed or accuracy 61 fails.
     */
    private boolean isNearTarget() {
        int spd = getSpeed();
        int acc = getAccuracy();
        return spd >= 0 && acc >= 0 && spd <= 100 && acc <= 60;
    }

    /**
     * A non-null tracker forces a recalc, so the next due check refreshes without waiting out the
     * staleness period.
     */
    public void setRouteRequest(RouteTracker router) {
        routeRequest = router;
        if (router != null) {
            setFlag(FLAG_TARGET_ARRIVED);
        }
    }

    /**
     * Ignored while off route. In STATE_RECOMMENDED a polled deviation forces a recalc. In
     * STATE_GAODE a polled deviation forces a recalc and sets the poll flag, while an unpolled one
     * ends guidance and returns true. Every other case returns false.
     */
    public boolean onRouteDeviation(boolean polled) {
        if (isOffRoute()) {
            return false;
        }

        switch (state) {
            case STATE_RECOMMENDED:
                if (polled) {
                    logInfo("推荐算路，高德通知偏航");
                    setFlag(FLAG_TARGET_ARRIVED);
                }
                break;
            case STATE_GAODE:
                if (!polled) {
                    logInfo("高德算路多次偏航，使用巡航");
                    finishNavigation(currentLocation, true);
                    return true;
                } else {
                    logInfo("高德算路偏航");
                    setFlag(FLAG_TARGET_ARRIVED);
                    setFlag(FLAG_ROUTE_POLL);
                }
                break;
        }

        return false;
    }

    public void setListener(RouteListener l) {
        this.listener = l;
    }

    /**
     * Does nothing unless learning mode is on. A known fix is reused at once. Otherwise a new
     * requester replaces any running one, which is stopped first. Without a network connection it
     * goes straight to cruising.
     */
    public void requestLocation() {
        if (!isLearningMode()) {
            return;
        }
        if (currentLocation != null) {
            onLocationUpdate(currentLocation);
        } else {
            if (isNetworkAvailable()) {
                if (locationRequester != null) {
                    locationRequester.stopRequestLocation();
                }
                locationRequester = new NaviLocationRequester(appContext);
                locationRequester.setOnLocationResultListener(new LocationUpdateListener(this));
                locationRequester.requestLocation();
            } else {
                logInfo("没有网络，挂起");
                finishNavigation(null, false);
            }
        }
    }

    /**
     * Stores the fix, then either falls back immediately when learning data is missing or starts a
     * route search for it.
     */
    private void onLocationUpdate(RouteMatchPoint loc) {
        currentLocation = loc;

        if (driveMode == DRIVE_MODE_INVALID) {
            routeWithFallback(loc, null);
            return;
        }

        fetchRouteForLocation(loc);
    }

    private void fetchRouteForLocation(RouteMatchPoint loc) {
        new RouteCalculateTask(this, loc).execute();
    }

    public void markOffRoute() {
        setFlag(FLAG_OFF_ROUTE);
    }

    public void clearOffRoute() {
        clearFlag(FLAG_OFF_ROUTE);
    }

    public RouteMatchPoint getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Turns the loaded-combination check into the drive mode; an empty or null list disables
     * routing for the session.
     */
    private void setLearningMode(boolean seen) {
        if (seen) {
            driveMode = DRIVE_MODE_VALID;
        } else {
            driveMode = DRIVE_MODE_INVALID;
            logInfo("没有学习数据，不启动路况");
        }
    }

    public void onCombinationsLoaded(List<RouteBase> list) {
        setLearningMode(list != null && !list.isEmpty());
    }

    public boolean isLearningMode() {
        return driveMode == DRIVE_MODE_VALID;
    }

    protected abstract NaviRoute getTargetPlace();

    protected abstract int getSpeed();

    protected abstract int getMapType();

    protected abstract boolean isRouteEnabled();

    protected abstract int getAccuracy();

    /**
     * Callbacks through which the manager reports route choices, arrival, deviation and location
     * changes. Each call site here stamps markLocationTime before invoking one.
     */
    public static interface RouteListener {

        void onSavedPlaceSelected(NaviRoute route);

        void onRouteForPlace(DrivingRouteManager d, NaviRoute route);

        void onRouteCalculated(List<RouteMatchPoint> locs, RouteMatchPoint loc, DrivingRoadRecommend bucket, List<RouteNavigator> routes);

        void onRouteSelected(RouteMatchPoint loc, RoutePlanner route);

        void onRouteWithFlag(List<RouteMatchPoint> locs, RouteMatchPoint loc, RoutePlanner route, boolean polled);

        void onRouteBucketReady(DrivingRoadRecommend bucket);

        void onRouteBucketUpdated(DrivingRoadRecommend bucket, List<RouteNavigator> routes);

        void onLocationChanged(Location loc);

        void onRouteWithTwoParts(List<RouteMatchPoint> locs, RouteMatchPoint loc, RoutePlanner route, RouteNavigator partA, RouteNavigator partB);

        void onRouteRecalculated(List<RouteMatchPoint> locs, RouteMatchPoint loc, DrivingRoadRecommend bucket, List<RouteNavigator> routes);

        void onRouteStepUpdated(RouteMatchPoint loc, RouteNavigator nav);

        void onSavedPlaceRoute(NaviRoute route, boolean polled);

        void onRouteWithPart(List<RouteMatchPoint> locs, RouteMatchPoint loc, RoutePlanner route, RouteNavigator nav);

        void onDeviation(boolean polled);

        void onArrived(RouteMatchPoint loc);

        void onCleared();

        void onFinished();
    }

    /**
     * A negative id selects a local simulation track, negated, so -7 loads track 7. Other ids
     * download the trip's GPS data for the current user.
     */
    public void loadGpsTrack(Context ctx, long routeId) {
        if (routeId < 0) {
            new SimulationGpsLoadTask(this, -(int) routeId).execute();
        } else {
            new GetRouteGpsTask(UserHelper.getUserId(), routeId).start(new SimulationRouteLoadCallback(this, ctx, "正在获取行程GPS数据", routeId));
        }
    }

    public void addSavedPlace(NaviRoute model) {
        if (savedPlaces == null) {
            savedPlaces = new ArrayList<NaviRoute>();
        }
        savedPlaces.add(model);
    }

    /**
     * Stops location requests and returns to STATE_IDLE, after which isActive is false and
     * onRouteResult ignores results.
     */
    public void stopNavigation() {
        if (locationRequester != null) {
            locationRequester.stopRequestLocation();
            locationRequester = null;
        }
        setState(STATE_IDLE);
        setCurrentRoute(null);
    }

    /**
     * Also forgets fixes, invalid destinations and the zone, and resets drive mode to NONE.
     * Combinations must be loaded again before requestLocation does anything.
     */
    public void reset() {
        stopNavigation();
        invalidDestinations = null;
        currentLocation = null;
        recentLocations = null;
        arrivalZone = null;
        driveMode = DRIVE_MODE_NONE;
    }

    /**
     * Type-two users get stored driving samples instead of live location. The route fetch starts
     * in both cases.
     */
    public void startNavigation() {
        if (UserHelper.isTypeTwoUser()) {
            startSampleFetch();
        } else {
            requestLocation();
        }
        startRouteFetch();
    }

    /**
     * Entry point for each live fix. A sample near the current fix is dropped. In STATE_ARRIVED
     * with no usable current fix, the sample restarts the route search instead. Otherwise the fix
     * is recorded, a pending offered route takes priority, and dispatch happens only when not off
     * route.
     */
    public void onGpsSample(LocationInfo sample) {
        if (currentLocation != null && GeoUtils.isNear(currentLocation.getBaiduLatLng().getLatitude(), currentLocation.getBaiduLatLng().getLongitude(), sample.getLatitude(), sample.getLongitude())) {
            return;
        }
        RouteMatchPoint loc = new RouteMatchPoint(sample);
        if (state == STATE_ARRIVED) {
            if (currentLocation == null || currentLocation.isInvalid()) {
                onLocationUpdate(loc);
                return;
            }
        }
        currentLocation = loc;
        lastFixTime = SystemClock.elapsedRealtime();
        addRecentLocation(loc);
        boolean consumed = applyPendingRoute(loc);
        if (consumed) {
            return;
        }

        if (isOffRoute()) {
            return;
        }

        dispatchLocation(loc);
    }

    /**
     * Parses a "delay;speed" string such as "4;7.5". A negative delay or a non-positive speed
     * keeps the old value. Any parse error stops the remaining steps, so the store is written only
     * after both fields parse.
     */
    public void restoreState(String stateText) {
        if (stateText == null) {
            return;
        }
        final String txt = stateText;
        String[] fields = txt.split(";");
        int delayValue;
        try {
            delayValue = Integer.parseInt(fields[0]);
            if (delayValue >= 0) {
                delayWindow = delayValue;
            }

            float speedValue = Float.parseFloat(fields[1]);
            if (speedValue > 0) {
                speedLimit = speedValue;
            }

            ConfigStore.saveState(appContext, buildStateString());

        } catch (Exception ex) {}
    }

    public List<NaviRoute> getSavedPlaces() {
        return savedPlaces;
    }

    /**
     * Returns the first saved place whose strategy equals type, or null.
     */
    public NaviRoute findSavedPlace(int type) {
        if (savedPlaces != null) {
            for (NaviRoute m : savedPlaces) {
                if (m.getStrategy() == type) {
                    return m;
                }
            }
        }

        return null;
    }

    /**
     * Empties the list but keeps it, whereas setState sets it to null.
     */
    public void clearSavedPlaces() {
        if (savedPlaces != null) {
            savedPlaces.clear();
        }
    }

    /**
     * Falls back to the in-memory values when nothing has been stored.
     */
    public String loadStateString() {
        String saved = ConfigStore.loadState(appContext);
        if (saved == null) {
            saved = buildStateString();
        }
        return saved;
    }

    private String buildStateString() {
        // Produces the same "delay;speed" layout that restoreState parses.
        return String.valueOf(delayWindow) + ";" + NumberFormatter.formatShortest1(speedLimit);
    }

    /**
     * Exposes the arrival-scan bucket's roads, or null when no scan bucket exists.
     */
    public List<RouteNavigator> getRouteParts() {
        DrivingRoadRecommend bucket = arrivalRoutes;
        return bucket == null ? null : bucket.getRoads();
    }

    private boolean isBusy() {
        return hasFlag(FLAG_BUSY);
    }

}
