/*
 * Picks, off the main thread, the stored commute route that best leads to the user's home or
 * company and hands it to navigation. doInBackground loads that location and the user's routes,
 * keeps the routes whose end lies near the location, and chooses one. onPostExecute speaks the
 * outcome as voice command kind 5 and offers the route, but only while the owner's service has a
 * trip active.
 */
package com.prirevan.gooddriver.module.rearview;

import com.prirevan.gooddriver.database.analyze.AnalyzeDatabaseAgent;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.calendar2.CommuteLine;
import com.prirevan.gooddriver.calendar2.GridPoint;
import com.prirevan.gooddriver.calendar2.RouteBase;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.navi.route.helper.RouteLoader;
import com.prirevan.gooddriver.area.schedule.AreaSchedule;
import com.prirevan.gooddriver.session.UserHelper;

import java.util.ArrayList;
import java.util.List;

class RouteQueryTask extends ResultTask<RoutePlanner> {
    private final GeoPoint point;
    final DrivingBroadcastHandler owner;
    private final boolean toHome;

    RouteQueryTask(DrivingBroadcastHandler owner, boolean toHome, GeoPoint geoPoint) {
        this.owner = owner;
        this.toHome = toHome;
        this.point = geoPoint;
    }

    @Override
    protected RoutePlanner doInBackground() {
        AreaSchedule location;
        RoutePlanner plannerBest = null;
        int userId = UserHelper.getUserId();
        if (this.toHome) {
            location = AnalyzeDatabaseAgent.getHome(userId);
        } else {
            location = AnalyzeDatabaseAgent.getCompany(userId);
        }
        // A missing home or company, an empty route list, or no route ending near the location all
        // return null. onPostExecute speaks that as not knowing where the place is.
        if (location != null) {
            List<RouteBase> routes = RouteLoader.loadRouteList(userId);
            if (routes != null && !routes.isEmpty()) {
                List<RouteBase> selectList = new ArrayList();
                for (RouteBase routeBase : routes) {
                    // The cast treats every loaded route as a CommuteLine, and its end location is
                    // tested against the location key.
                    if (((CommuteLine) routeBase).getEndLocation().isNear(location.getLocationKey())) {
                        selectList.add(routeBase);
                    }
                }
                if (!selectList.isEmpty()) {
                    RouteBase bestRoute;
                    if (this.point == null) {
                        // 没有当前位置时取行驶次数最多的路线
                        bestRoute = null;
                        for (RouteBase r : selectList) {
                            // A strictly greater group rate wins, so on a tie the earlier route in
                            // list order stays.
                            if (bestRoute == null || bestRoute.getGroupRate() < r.getGroupRate()) {
                                bestRoute = r;
                            }
                        }
                        if (bestRoute != null) {
                            plannerBest = RouteLoader.loadRoute(bestRoute, bestRoute.getType());
                        }
                    } else {
                        // 优先经过当前位置的路线(类型10), 其次比较行驶次数
                        GridPoint matchPoint = new RouteMatchPoint(this.point);
                        for (RouteBase route : selectList) {
                            // In this branch every candidate route is fully loaded; the
                            // no-position branch loads only the winner.
                            RoutePlanner planner = RouteLoader.loadRoute(route, route.getType());
                            // A route through the current point is fully selected and marked type
                            // 10. A route that is merely visible at the point's grid cell is
                            // marked type 10 without selectAll.
                            if (planner.containsLocation(this.point)) {
                                planner.selectAll();
                                planner.setType(10);
                            } else if (planner.countVisibleAt(matchPoint.getLatIndex(), matchPoint.getLngIndex()) > 0) {
                                planner.setType(10);
                            }
                            // The first route is taken as best. A type-10 route beats a best that
                            // is not type 10, and two non-10 routes compare by group rate. Once
                            // the best is type 10, only a type-10 route with a higher rate
                            // replaces it. Example: best non-10 with rate 5, then type 10 with
                            // rate 2 replaces it, then non-10 with rate 9 does not.
                            boolean isBest = false;
                            if (plannerBest == null) {
                                isBest = true;
                            } else if (plannerBest.getType() != 10) {
                                isBest = planner.getType() == 10 || plannerBest.getGroupRate() < planner.getGroupRate();
                            } else if (planner.getType() == 10 && plannerBest.getGroupRate() < planner.getGroupRate()) {
                                isBest = true;
                            }
                            if (isBest) {
                                plannerBest = planner;
                            }
                        }
                    }
                    if (plannerBest != null) {
                        // onRouteUpdated is called only on the chosen planner.
                        plannerBest.onRouteUpdated();
                    }
                }
            }
        }
        return plannerBest;
    }

    @Override
    protected void onPostExecute(RoutePlanner result) {
        // The trip is checked again after the background work, so nothing is spoken or offered
        // once the service is gone or its trip has ended.
        if (this.owner.service != null && this.owner.service.isTripActive()) {
            if (result == null) {
                // Not found gives kind 5 with status 0. Found gives status 1, and the route is
                // offered to navigation.
                this.owner.handleVoiceCommand("不知道" + (this.toHome ? "家" : "公司") + "在哪里", 5, 0);
            } else {
                this.owner.handleVoiceCommand(this.toHome ? "回家" : "去公司", 5, 1);
                this.owner.service.getNavigation().offerRoute(result);
            }
        }
    }
}
