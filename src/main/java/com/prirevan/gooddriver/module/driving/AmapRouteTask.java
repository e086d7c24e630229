/*
 * Tries to place a new location on a chosen route plan and, failing that, on another route group
 * that the matcher ranks best. It then turns the outcome into a state change and a listener call
 * on the owning manager. The background step fills fallbackRoute only when startRoute yields no
 * road, so at most one of the result and fallbackRoute is non-null when onPostExecute reads them.
 * setBusy and clearBusy bracket the task.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.calendar2.DrivingRoadRecommend;
import com.prirevan.gooddriver.calendar2.RouteBase;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.navi.route.helper.RouteLoader;
import com.prirevan.gooddriver.task.ResultTask;

class AmapRouteTask extends ResultTask<RouteNavigator> {

    final DrivingRouteManager owner;

    final DrivingRoadRecommend router;

    final RouteMatchPoint location;

    final RoutePlanner startRoute;

    /**
     * Written only in doInBackground and read in onPostExecute. It stays null unless the
     * alternative group has a visible route.
     */
    private RoutePlanner fallbackRoute = null;

    AmapRouteTask(DrivingRouteManager owner, DrivingRoadRecommend router, RouteMatchPoint location, RoutePlanner startRoute) {
        this.owner = owner;
        this.router = router;
        this.location = location;
        this.startRoute = startRoute;
    }

    @Override
    protected void onPreExecute() {
        owner.setBusy();
    }

    @Override
    protected void onPostExecute(RouteNavigator result) {
        // Released before the isActive check, so the busy mark clears even when the result is
        // thrown away.
        owner.clearBusy();
        if (!owner.isActive()) return;

        if ((result != null) || (fallbackRoute != null)) {
            // When the owner reports that no refresh is needed for this location, the found road
            // is dropped without changing state or route.
            if (!owner.needsRefresh(location)) return;

            RoutePlanner currentRoute = null;
            if (fallbackRoute == null) {
                DrivingRouteManager.logInfo("高德算路，当前位置在组合的路线上，推荐算路" + location.getBaiduLatLng());
                currentRoute = startRoute;
            } else {
                DrivingRouteManager.logInfo("高德算路，当前位置在其他组合的路线上，推荐算路" + location.getBaiduLatLng());
                currentRoute = fallbackRoute;
            }
            owner.setState(1);
            owner.setCurrentRoute(currentRoute);
            if (owner.listener != null) {
                owner.markLocationTime();
                // The fourth argument is always null here. The fifth is the road from startRoute,
                // or null when the fallback plan is being reported.
                owner.listener.onRouteWithTwoParts(owner.snapshotRecentLocations(), location, currentRoute, null, result);
            }
        } else if (startRoute.isPrimary() || startRoute.isRecentlyRequested() || (!owner.hasFlag(8))) {
            owner.recalcRoute(location, startRoute);
        } else {
            // 算不到路线，改用巡航
            owner.addInvalidDestination(location.getBaiduLatLng());
            DrivingRouteManager.logInfo("高德算路偏航，使用巡航" + location.getBaiduLatLng());
            owner.setCurrentRoute(null);
            owner.setState(4);
            if (owner.listener != null) {
                owner.markLocationTime();
                owner.listener.onDeviation(true);
            }
        }
    }

    @Override
    protected RouteNavigator doInBackground() {
        router.updateLocation(location); //更新匹配器的当前位置
        RouteNavigator road = startRoute.selectByLocation(location);
        if ((road == null) && (router.hasMatched())) {
            // 当前路线上匹配不到，再找最合适的其他组合
            RouteBase bestGroup = router.findBestGroup(startRoute);
            if (bestGroup != null) {
                RoutePlanner rt = RouteLoader.loadRoute(bestGroup, 10);
                if (rt.matchesLatLng(location.getBaiduLatLng())) {
                    rt.selectAll();
                } else {
                    rt.setLatLng(location.getLat(), location.getLng());
                }

                // 只保留有可用路线的组合
                if (rt.hasVisibleRoute()) {
                    this.fallbackRoute = rt;
                    this.fallbackRoute.onRouteUpdated();
                    this.fallbackRoute.setPrimary(startRoute.isPrimary());
                }
            }
        }

        return road;
    }
}
