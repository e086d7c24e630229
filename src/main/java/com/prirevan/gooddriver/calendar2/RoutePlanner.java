/*
 * Keeps a route set plus one selected route held in its own field, a pending-change flag and a
 * last-request time, and decides which candidate to show or switch to. updateByLocation and
 * selectByLocation reset each route's suspended flag from the current grid cell, and
 * updateByLocation records any change until clearPending clears it. pickBestRoute and
 * getSelectedIfBetter switch only when the time saved reaches the current route's interval, while
 * switchRouteIfBetter compares calculated plan durations. applyRouteChoice marks the chosen route
 * deviated and may drop one other visible route. ensureSelected creates the selected navigator
 * once and afterwards only resets it.
 */
package com.prirevan.gooddriver.calendar2;

import android.os.SystemClock;

import com.amap.api.navi.model.AMapNaviPath;
import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.gaode.navigation.RouteStep;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.navi.route.helper.RouteHelper;

import java.util.ArrayList;
import java.util.List;

public final class RoutePlanner extends RouteBase {
    private long lastRequestTime;
    /**
     * Created by ensureSelected and not added to the routes list, so methods check it separately
     * from the list.
     */
    private RouteNavigator selectedRoute;
    /**
     * Set by updateByLocation when its count is positive and cleared only by clearPending.
     */
    private boolean routeChanged;

    public RoutePlanner(CommuteLine commuteLine) {
        super(commuteLine);
        this.lastRequestTime = 0;
        this.selectedRoute = null;
        this.routeChanged = false;
    }

    private RouteNavigator chooseRoute(RouteNavigator routeNavigator, int interval) {
        return chooseBetter(routeNavigator, findBestVisibleRoute(), interval);
    }

    // Switches to the candidate only if it saves at least the given interval.
    private static RouteNavigator chooseBetter(RouteNavigator current, RouteNavigator candidate, int interval) {
        if (candidate == current) {
            return current;
        }
        // With current 1200, candidate 1000 and interval 120, the saving is 200, so the candidate
        // wins; a saving of 100 keeps current. A null candidate keeps current. Current must be
        // non-null whenever the candidate differs from it.
        return candidate != null && current.getCurrentRouteTime() - candidate.getCurrentRouteTime() >= interval ? candidate : current;
    }

    /**
     * Among suspended routes that have a calculated plan, returns the one with the smallest plan
     * duration. Ties keep the earlier route.
     */
    private RouteNavigator findShortestRoute() {
        if (this.routes != null) {
            RouteNavigator routeNavigator = null;
            for (RouteNavigator routeNavigator2 : this.routes) {
                if (routeNavigator2.isSuspended()) {
                    RoutePlan lastCalcResult = routeNavigator2.getLastCalcResult();
                    if (lastCalcResult != null && (routeNavigator == null || lastCalcResult.getDuration() < routeNavigator.getLastCalcResult().getDuration())) {
                        routeNavigator = routeNavigator2;
                    }
                }
            }
            return routeNavigator;
        }
        return null;
    }

    /**
     * Performs the same reset as the else branch of ensureSelected, and leaves the field pointing
     * at the same navigator.
     */
    private void resetSelection() {
        if (this.selectedRoute != null) {
            this.selectedRoute.clearCurrentRoute();
            this.selectedRoute.setRerouting(false);
            this.selectedRoute.setSuspended(false);
            this.selectedRoute.setRoutePoints(null);
        }
    }

    /**
     * Returns false when there is no selected route or it has no current route. Otherwise it
     * returns true when no label point can be built, or when the built point lies near the route's
     * start or end, in which case the point is cleared again.
     */
    private boolean checkDuplicateRoute() {
        NaviRoute naviRoute;
        if (this.selectedRoute == null) {
            naviRoute = null;
        } else {
            naviRoute = this.selectedRoute.getCurrentRoute();
        }
        if (naviRoute != null) {
            List<AMapNaviPath> arrayList = new ArrayList<>();
            if (this.routes != null) {
                for (RouteNavigator currentRoute : this.routes) {
                    NaviRoute currentRoute2 = currentRoute.getCurrentRoute();
                    if (currentRoute2 != null) {
                        arrayList.add(currentRoute2.getPath());
                    }
                }
            }
            // The label point is rebuilt against every listed current path before the label
            // checks, so it changes even when the result is true.
            naviRoute.setStartPoint(RouteHelper.buildPathSummary(naviRoute.getPath(), arrayList, false));
            if (naviRoute.getStartPoint() != null) {
                if (naviRoute.isNearStartPoint(naviRoute.getStartPoint().getLat(), naviRoute.getStartPoint().getLng())) {
                    RecommendLog.log("高德算路的标签靠近起点位置，不显示高德算路");
                    naviRoute.setStartPoint(null);
                    return true;
                } else if (naviRoute.isNearEndPoint(naviRoute.getStartPoint().getLat(), naviRoute.getStartPoint().getLng())) {
                    RecommendLog.log("高德算路的标签靠近终点位置，不显示高德算路");
                    naviRoute.setStartPoint(null);
                    return true;
                }
            }
            if (naviRoute.getStartPoint() == null) {
                return true;
            }
        }
        return false;
    }

    public void clearAllRoutes() {
        if (this.routes != null) {
            for (RouteNavigator routeNavigator : this.routes) {
                routeNavigator.clearCurrentRoute();
            }
        }
        if (this.selectedRoute != null) {
            this.selectedRoute.clearCurrentRoute();
        }
    }

    public void onRouteUpdated() {
    }

    public RouteNavigator getSelectedRoute() {
        return this.selectedRoute;
    }

    /**
     * Pairs with isRecentlyRequested, which treats the next 180000 ms of elapsedRealtime as
     * recent. That clock counts from boot and is not moved by wall-clock changes.
     */
    public void markRequestTime() {
        this.lastRequestTime = SystemClock.elapsedRealtime();
    }

    public RouteNavigator findValidRoute() {
        // The selected route takes priority when it is rerouting; otherwise the first rerouting
        // route in list order is returned, or null.
        if (this.selectedRoute != null && this.selectedRoute.isRerouting()) {
            return this.selectedRoute;
        }
        if (this.routes != null) {
            for (RouteNavigator routeNavigator : this.routes) {
                if (routeNavigator.isRerouting()) {
                    return routeNavigator;
                }
            }
        }
        return null;
    }

    public boolean isRecentlyRequested() {
        // While lastRequestTime is still 0, this is true only during the first three minutes after
        // boot.
        return SystemClock.elapsedRealtime() - this.lastRequestTime < 180000;
    }

    public final boolean isChanged() {
        return this.routeChanged;
    }

    public void clearPending() {
        this.routeChanged = false;
        if (this.selectedRoute != null) {
            this.selectedRoute.updatePointsFromRoute();
        }
    }

    public RouteNavigator getFirstVisibleRoute() {
        if (this.routes == null || this.routes.isEmpty()) {
            return null;
        }
        for (RouteNavigator routeNavigator : this.routes) {
            if (routeNavigator.isSuspended()) {
                return routeNavigator;
            }
        }
        // With no suspended route, falls back to the first entry, so the result is non-null
        // whenever the list has entries.
        return this.routes.get(0);
    }

    public RouteNavigator ensureSelected() {
        if (this.selectedRoute == null) {
            this.selectedRoute = new RouteNavigator(this);
            this.selectedRoute.setMatchStateCode(-1);
        } else {
            this.selectedRoute.clearCurrentRoute();
            this.selectedRoute.setRerouting(false);
            this.selectedRoute.setSuspended(false);
            this.selectedRoute.setRoutePoints(null);
        }
        return this.selectedRoute;
    }

    public RouteNavigator getDisplayRoute() {
        // Returns null only when a selected route exists, is deviated and is not rerouting. In
        // every other case it returns the first deviated route from the list, which may itself be
        // null.
        if (this.selectedRoute == null || !this.selectedRoute.isDeviated() || this.selectedRoute.isRerouting()) {
            return findFirstUsableRoute();
        }
        return null;
    }

    public RouteNavigator findFirstUsableRoute() {
        if (this.routes != null) {
            for (RouteNavigator routeNavigator : this.routes) {
                if (routeNavigator.isDeviated()) {
                    return routeNavigator;
                }
            }
        }
        return null;
    }

    public List<RoutePlan> getNaviPaths() {
        // Plans from the list come first in list order, then the selected route's plan. Null plans
        // are skipped, and the result is never null.
        List<RoutePlan> arrayList = new ArrayList<>();
        if (this.routes != null) {
            for (RouteNavigator routeNavigator : this.routes) {
                RoutePlan lastCalcResult = routeNavigator.getLastCalcResult();
                if (lastCalcResult != null) {
                    arrayList.add(lastCalcResult);
                }
            }
        }
        if (this.selectedRoute != null) {
            RoutePlan lastCalcResult2 = this.selectedRoute.getLastCalcResult();
            if (lastCalcResult2 != null) {
                arrayList.add(lastCalcResult2);
            }
        }
        return arrayList;
    }

    public final int updateByLocation(RouteMatchPoint routeMatchPoint) {
        int updateVisibility = updateVisibility(routeMatchPoint.getLatIndex(), routeMatchPoint.getLngIndex());
        // The selected route is folded in only when routes exist and it has a current route. A hit
        // sets its flag without changing the count. A miss clears the flag and always adds one,
        // even if the flag was already clear.
        if (updateVisibility >= 0 && this.selectedRoute != null && this.selectedRoute.getCurrentRoute() != null) {
            if (this.selectedRoute.hasPointAtGrid(routeMatchPoint.getLatIndex(), routeMatchPoint.getLngIndex())) {
                this.selectedRoute.setSuspended(true);
            } else {
                updateVisibility += 1;
                this.selectedRoute.setSuspended(false);
            }
        }
        // The flag is sticky: counts 2 then 0 leave it true until clearPending, and a -1 result
        // never sets it.
        this.routeChanged = this.routeChanged || updateVisibility > 0;
        return updateVisibility;
    }

    public RouteNavigator getSelectedIfBetter(RouteNavigator routeNavigator) {
        if (this.selectedRoute != null && this.selectedRoute.getCurrentRoute() != null) {
            // The given route acts as current and the selected route as candidate. The selected
            // route is returned only when it is at least the given route's interval faster;
            // otherwise the result is null.
            RouteNavigator better = chooseBetter(routeNavigator, this.selectedRoute, routeNavigator.getCurrentInterval());
            if (better == this.selectedRoute) {
                return this.selectedRoute;
            }
        }
        return null;
    }

    public RouteNavigator selectByLocation(RouteMatchPoint routeMatchPoint) {
        if (this.routes != null) {
            // Only the first rerouting route is checked first; it wins if it covers the grid.
            RouteNavigator routeNavigator2 = null;
            for (RouteNavigator routeNavigator : this.routes) {
                if (!routeNavigator.isRerouting()) {
                    continue;
                }
                // A hit returns at once and leaves every other route's flag untouched.
                if (routeNavigator.hasPointAtGrid(routeMatchPoint.getLatIndex(), routeMatchPoint.getLngIndex())) {
                    return routeNavigator;
                }
                // The rerouting route missed the cell, so it is hidden and excluded from the pass
                // below.
                routeNavigator.setSuspended(false);
                routeNavigator2 = routeNavigator;
                break;
            }
            RouteNavigator routeNavigator3 = null;
            // Every other route's flag is set from the cell, and the first hit in list order is
            // returned. With no rerouting route, routeNavigator2 stays null and all routes are
            // updated.
            for (RouteNavigator routeNavigator4 : this.routes) {
                if (routeNavigator4 != routeNavigator2) {
                    boolean hasPointAtGrid = routeNavigator4.hasPointAtGrid(routeMatchPoint.getLatIndex(), routeMatchPoint.getLngIndex());
                    routeNavigator4.setSuspended(hasPointAtGrid);
                    if (hasPointAtGrid && routeNavigator3 == null) {
                        routeNavigator3 = routeNavigator4;
                    }
                }
            }
            return routeNavigator3;
        }
        return null;
    }

    public boolean matchesLocation(RouteMatchPoint routeMatchPoint) {
        return this.selectedRoute != null && this.selectedRoute.findPoint(routeMatchPoint) != null;
    }

    public RouteNavigator pickBestRoute(RouteNavigator routeNavigator) {
        // The given route is kept unless the fastest visible route with a current route beats it
        // by the given route's own interval.
        return chooseRoute(routeNavigator, routeNavigator.getCurrentInterval());
    }

    // Visible routes other than the given one, in reverse order, with the given one last.
    public List<RouteNavigator> getOtherVisibleRoutes(RouteNavigator best) {
        if (this.routes != null) {
            List<RouteNavigator> list = new ArrayList<>();
            // With routes A, B and C all suspended and best B, the result is C, A, B. A best that
            // is not visible is still appended, and a null best adds nothing.
            for (int i = this.routes.size() - 1; i >= 0; i--) {
                if (this.routes.get(i).isSuspended() && this.routes.get(i) != best) {
                    list.add(this.routes.get(i));
                }
            }
            if (best != null) {
                list.add(best);
            }
            return list;
        }
        return null;
    }

    public RouteNavigator replaceRoute(RouteNavigator routeNavigator) {
        // Returns the pick even when applyRouteChoice rejects the selection as a duplicate.
        RouteNavigator pickBestRoute = pickBestRoute(routeNavigator);
        applyRouteChoice(pickBestRoute);
        return pickBestRoute;
    }

    public void applyRouteChoice(RouteNavigator best) {
        // A duplicate resets the selected route and skips all marking below.
        if (checkDuplicateRoute()) {
            RecommendLog.log("高德算路与已有路线重复，不显示高德算路");
            resetSelection();
            return;
        }
        List<RouteNavigator> otherVisibleRoutes = getOtherVisibleRoutes(best);
        String logMessage;
        if (otherVisibleRoutes != null) {
            for (RouteNavigator routeNavigator : otherVisibleRoutes) {
                // Only best ends up deviated; with a null best, every listed route loses that
                // mark.
                routeNavigator.setDeviated(routeNavigator == best);
            }
            // Because the list is reversed, the first non-best entry is the visible route latest
            // in the routes list. With visible A, B, C and best A, C's current route is cleared.
            if (otherVisibleRoutes.size() >= 3) {
                logMessage = null;
                for (RouteNavigator routeNavigator2 : otherVisibleRoutes) {
                    if (routeNavigator2 != best) {
                        routeNavigator2.clearCurrentRoute();
                        logMessage = "显示高德算路，隐藏" + routeNavigator2.describeRouteId();
                        break;
                    }
                }
            } else {
                logMessage = "推荐路线数小于3，显示高德算路";
            }
            if (logMessage != null) {
                RecommendLog.log(logMessage);
            }
        }
    }

    /**
     * Among suspended routes with a current route, returns the one with the smallest getAllTime. i
     * only holds the running minimum once a route is chosen, and ties keep the earlier route.
     */
    public RouteNavigator findBestVisibleRoute() {
        if (this.routes != null) {
            RouteNavigator routeNavigator = null;
            int i = 0;
            for (RouteNavigator routeNavigator2 : this.routes) {
                if (routeNavigator2.isSuspended()) {
                    NaviRoute currentRoute = routeNavigator2.getCurrentRoute();
                    if (currentRoute != null) {
                        int allTime = currentRoute.getAllTime();
                        if (routeNavigator == null || allTime < i) {
                            routeNavigator = routeNavigator2;
                            i = allTime;
                        }
                    }
                }
            }
            return routeNavigator;
        }
        return null;
    }

    public RouteNavigator switchRouteIfBetter(RouteNavigator best) {
        boolean hasUniqueStep = false;
        RouteNavigator findShortestRoute = findShortestRoute();
        // Switches to the shortest calculated plan when best's duration exceeds it by at least the
        // interval for best's distance. Best's plan must be non-null whenever a different shortest
        // route exists.
        if (!(findShortestRoute == best || findShortestRoute == null || best.getLastCalcResult().getDuration() - findShortestRoute.getLastCalcResult().getDuration() < RouteNavigator.getIntervalForDistance(best.getLastCalcResult().getDistance()))) {
            best = findShortestRoute;
        }
        if (this.selectedRoute == null || this.selectedRoute.getLastCalcResult() == null) {
            return best;
        }
        List<RoutePlan> arrayList = new ArrayList<>();
        if (this.routes != null) {
            for (RouteNavigator routeNavigator : this.routes) {
                if (routeNavigator.isSuspended()) {
                    RoutePlan lastCalcResult = routeNavigator.getLastCalcResult();
                    if (lastCalcResult != null) {
                        arrayList.add(lastCalcResult);
                    }
                }
            }
        }
        // Looks for a step in the selected route's plan that sets it apart from the visible
        // routes' plans. If none is found, the selected route is hidden and best is returned
        // unchanged.
        RouteStep findUniqueStep = this.selectedRoute.getLastCalcResult().findUniqueStep(arrayList);
        if (findUniqueStep != null) {
            this.selectedRoute.getLastCalcResult().setMainStep(findUniqueStep);
            hasUniqueStep = true;
        } else {
            this.selectedRoute.setSuspended(false);
        }
        if (!hasUniqueStep) {
            return best;
        }
        List<RouteNavigator> otherVisibleRoutes = getOtherVisibleRoutes(best);
        if (otherVisibleRoutes == null) {
            return best;
        }
        for (RouteNavigator routeNavigator2 : otherVisibleRoutes) {
            routeNavigator2.setDeviated(routeNavigator2 == best);
        }
        // With three or more listed, the first non-best route is hidden through its flag, unlike
        // applyRouteChoice, which clears its current route instead.
        if (otherVisibleRoutes.size() < 3) {
            return best;
        }
        for (RouteNavigator routeNavigator22 : otherVisibleRoutes) {
            if (routeNavigator22 != best) {
                routeNavigator22.setSuspended(false);
                return best;
            }
        }
        return best;
    }

    /** True when one of the routes passes through the point's grid cell. */
    public boolean matchesLatLng(GeoPoint point) {
        return matchesPoint(new RouteMatchPoint(point));
    }

    /** Anchors the planner at a position: only the routes through its grid cell stay visible. */
    public void setLatLng(double lat, double lng) {
        // The returned count is discarded; with no routes nothing changes.
        countVisibleAt(GridPoint.latToIndex(lat), GridPoint.lngToIndex(lng));
    }
}
