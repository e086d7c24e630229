/*
 * Runs one recommended-route check for a position as a background task. doInBackground matches the
 * position against the current route and the planner and reduces the outcome to a result code.
 * onPostExecute turns that code into cruise mode, a route switch, a new combination, an external
 * route request or a recalculation. The manager is marked busy before the run and cleared after
 * it, and route and pendingRoute carry data from the background step to the post step.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.calendar2.CommuteLine;
import com.prirevan.gooddriver.calendar2.DrivingRoadRecommend;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.navi.route.helper.RouteHelper;
import com.prirevan.gooddriver.navi.route.helper.RouteLoader;
import com.prirevan.gooddriver.task.IntTask;

import java.util.List;

/**
 * 推荐算路线程
 */
class RouteCalcTask extends IntTask {
    final DrivingRouteManager service;
    final DrivingRoadRecommend routeSource;
    final RouteMatchPoint position;
    final RouteNavigator currentRoute;
    final RoutePlanner planner;
    /**
     * Set only for result 3: the planner's other route that the position lies on.
     */
    RouteNavigator pendingRoute;
    /**
     * Set only for result 5: the route loaded for the single remaining current road.
     */
    private RoutePlanner route;

    RouteCalcTask(DrivingRouteManager service, DrivingRoadRecommend routeSource,
                  RouteMatchPoint position, RouteNavigator currentRoute, RoutePlanner planner) {
        this.service = service;
        this.routeSource = routeSource;
        this.position = position;
        this.currentRoute = currentRoute;
        this.planner = planner;
    }

    @Override
    protected void onPreExecute() {
        service.setBusy();
    }

    @Override
    protected int doInBackground() {
        routeSource.updateLocation(position);
        currentRoute.updateMatch(position);
        // Result map: 1 leads to cruise mode, and so does 2 unless the planner keeps it. 3
        // switches to pendingRoute, 5 uses the loaded route, 2 and 4 end in an external route
        // request, -1 recalculates, and 0 recalculates only when the timed refresh is due.
        int state = currentRoute.getMatchStateCode();
        switch (state) {
            // 逆行
            case -2:
                DrivingRouteManager.logInfo("当前位置:" + position + state);
                // After invalid combinations are pruned, a single remaining current road whose
                // group differs from the planner's is loaded with argument 10 and placed at the
                // position, giving 5; any other road count or the same group gives 1.
                service.removeInvalidCombinations(routeSource.getGroups(), position);
                List<RouteNavigator> lines = routeSource.getCurrentRoads();
                if (lines != null && lines.size() == 1) {
                    CommuteLine line = lines.get(0);
                    if (line.getGroupId() != planner.getGroupId()) {
                        route = RouteLoader.loadRoute(line, 10);
                        route.setLatLng(position.getLatitude(), position.getLongitude());
                        route.onRouteUpdated();
                        DrivingRoadRecommend._DD("逆行，当前位置" + position + "匹配到唯一组合" + route.getIdentity());
                        return 5;
                    }
                }
                return 1;
            case 1:
                RouteNavigator selected = planner.selectByLocation(position);
                // The checks run only when the planner selects a route other than the current one,
                // and go in order: another planner route (3), position still matched by the
                // planner (4), a unique new combination (5), otherwise 2.
                if (selected != currentRoute) {
                    DrivingRouteManager.logInfo("当前位置:" + position + state);
                    if (selected != null) {
                        pendingRoute = selected;
                        return 3;
                    }
                    if (planner.matchesLocation(position)) {
                        return 4;
                    }
                    service.removeInvalidCombinations(routeSource.getGroups(), position);
                    List<RouteNavigator> lines2 = routeSource.getCurrentRoads();
                    if (lines2 != null && lines2.size() == 1) {
                        CommuteLine line = lines2.get(0);
                        if (line.getGroupId() != planner.getGroupId()) {
                            route = RouteLoader.loadRoute(line, 10);
                            route.setLatLng(position.getLatitude(), position.getLongitude());
                            route.onRouteUpdated();
                            DrivingRoadRecommend._DD("偏航，当前位置" + position + "匹配到唯一组合" + route.getIdentity());
                            return 5;
                        }
                    }
                    return 2;
                }
                DrivingRouteManager.logInfo("当前位置:" + position + state);
                break;
            case 0:
                DrivingRouteManager.logInfo("当前位置:" + position + state);
                break;
            default:
                break;
        }
        // Reached for state 0, for state 1 when the current route is still selected, and for
        // unlisted states; a change in the planner yields -1, otherwise 0.
        planner.updateByLocation(position);
        int availableCount = planner.isChanged() ? -1 : 0;
        return availableCount;
    }

    @Override
    protected void onPostExecute(int result) {
        service.clearBusy();
        if (!service.isActive()) {
            return;
        }
        switch (result) {
            case 1:
                DrivingRouteManager.logInfo("推荐算路，与目的地距离连续变大，使用巡航" + position.getBaiduLatLng());
                finishCalc();
                return;
            case 2:
                // When the planner is primary or recently requested, result 2 skips cruise mode
                // and continues to the external route request at the end.
                if (planner.isPrimary() || planner.isRecentlyRequested()) {
                    break;
                }
                DrivingRouteManager.logInfo("推荐算路偏航，当前位置不在组合上，使用巡航"+position.getBaiduLatLng());
                finishCalc();
                return;
            default:
                break;
        }
        // 当前位置未通过检查时不再处理
        if (!service.needsRefresh(position)) {
            return;
        }
        switch (result) {
            case 2:
            case 4:
                break;
            case -1:
                DrivingRouteManager.logInfo("推荐算路，有效路线数发生变化，重新算路"+position.getBaiduLatLng());
                currentRoute.setRerouting(false);
                service.startRouteCalc(position, planner, currentRoute);
                return;
            case 3:
                currentRoute.setRerouting(false);
                DrivingRouteManager.logInfo("推荐算路偏航，当前位置在组合的其他路线上，切换路线"+position.getBaiduLatLng());
                List recentLocations = service.snapshotRecentLocations();
                // With a route request set, the recent locations go to fetchRoutesAsync with a
                // RouteResultRelay for this task; otherwise the listener gets both the current and
                // the pending route.
                if (service.routeRequest != null) {
                    service.fetchRoutesAsync(recentLocations, new RouteResultRelay(this));
                    return;
                }
                if (service.listener != null) {
                    service.markLocationTime();
                    service.listener.onRouteWithTwoParts(recentLocations, position, planner, currentRoute, pendingRoute);
                }
                return;
            case 5:
                service.setCurrentRoute(route);
                service.addInvalidDestination(position.getBaiduLatLng());
                // A loaded route with a visible route gives state 1 and is handed over directly.
                // Otherwise state 2 is set and a request is built around a new RouteNavigator of
                // it; both branches pass the inverse of isRouteOverlayDisabled.
                if (route.hasVisibleRoute()) {
                    service.setState(1);
                    DrivingRouteManager.logInfo("推荐算路偏航，匹配到新组合，当前位置在组合上，使用推荐算路"+position.getBaiduLatLng());
                    if (service.listener != null) {
                        service.markLocationTime();
                        service.listener.onRouteWithFlag(service.snapshotRecentLocations(),
                                position, route, !service.isRouteOverlayDisabled(route));
                    }
                } else {
                    service.setState(2);
                    DrivingRouteManager.logInfo("推荐算路偏航，匹配到新组合，当前位置不在组合上，使用高德算路"+position.getBaiduLatLng());
                    if (service.listener != null) {
                        service.markLocationTime();
                        service.listener.onSavedPlaceRoute(RouteHelper.buildRouteRequest(service.snapshotRecentLocations(),
                                position, new RouteNavigator(route)), !service.isRouteOverlayDisabled(route));
                    }
                }
                return;
            default:
                // Result 0 lands here; flag 4 is cleared before a timed recalculation starts.
                if (service.needsRouteRecalc()) {
                    service.clearFlag(4);
                    DrivingRouteManager.logInfo("推荐算路，定时刷新路线，重新算路");
                    currentRoute.setRerouting(false);
                    service.startRouteCalc(position, planner, currentRoute);
                }
                return;
        }
        // Shared tail for results 2 and 4: rerouting is turned off, state 2 is set, and the
        // listener gets a request built from the recent locations, the position and the current
        // route.
        currentRoute.setRerouting(false);
        service.setState(2);
        DrivingRouteManager.logInfo("推荐算路偏航，当前位置不在组合上，使用高德算路"+position.getBaiduLatLng());
        if (service.listener != null) {
            service.markLocationTime();
            service.listener.onRouteForPlace(service, RouteHelper.buildRouteRequest(
                    service.snapshotRecentLocations(), position, currentRoute));
        }
    }

    /**
     * Cruise fallback: the position becomes the arrival zone, the current route is cleared, state
     * 4 is set, and the listener is told of a deviation.
     */
    private void finishCalc() {
        service.setArrivalZone(position.getBaiduLatLng());
        service.setCurrentRoute(null);
        service.setState(4);
        if (service.listener != null) {
            service.markLocationTime();
            service.listener.onDeviation(true);
        }
    }
}
