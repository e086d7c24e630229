/*
 * Bridges AMap navigation paths and the app's route model. buildPathSummary finds stretches of one
 * path that no other path covers, using grid-cell matching, and turns the longest stretch into a
 * named point. assignRouteAlternatives runs it for each route against all the others and stores
 * the result as that route's start point. buildRouteRequest and appendRouteSegments assemble the
 * point list for route calculation, converting points through GeoPoint.toShiftedPoint.
 */
package com.prirevan.gooddriver.navi.route.helper;

import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.calendar2.GridPoint;
import com.prirevan.gooddriver.calendar2.NaviPoint;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.calendar2.Waypoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RouteHelper {

    /**
     * Returns null when the path, its steps or optionPaths is null; returns a null info when no
     * stretch qualifies, and otherwise a type-2 point inside the longest stretch.
     */
    public static NaviPoint buildPathSummary(AMapNaviPath path, List<AMapNaviPath> optionPaths, boolean keepName) {
        List<List<AMapNaviStep>> naviStepsList = getUniqueSteps(path, optionPaths);
        if (naviStepsList != null) {
            NaviPoint info = null;
            int maxCount = -1;
            for (List<AMapNaviStep> naviSteps : naviStepsList) {
                List<NaviLatLng> coords = null;
                for (AMapNaviStep step : naviSteps) {
                    if (step.getCoords() == null) {
                        continue;
                    }
                    if (coords == null) coords = new ArrayList<>();
                    coords.addAll(step.getCoords());
                }
                // Stretches under five points are ignored unless keepName is set. info is created
                // once and then overwritten by each longer stretch.
                if (coords != null && (keepName || coords.size() >= 5)) {
                    if (info == null) {
                        info = new NaviPoint();
                        info.setType(2);
                    }
                    int count = coords.size();
                    if (count > maxCount) {
                        maxCount = count;
                        // The sample index is a third of the way in, or the midpoint when that
                        // would be 10 or less: 60 points give index 20, while 30 points give 10
                        // and so use 15.
                        int index = maxCount / 3;
                        if (index <= 10) index = maxCount / 2;
                        NaviLatLng latLng = coords.get(index);
                        info.setLat(latLng.getLatitude());
                        info.setLng(latLng.getLongitude());
                        // 找到包含中间点的路段，取其道路名
                        for (int count2 = 0, len2, index2 = index, i = 0; i < naviSteps.size(); i++) {
                            AMapNaviStep step = naviSteps.get(i);
                            if (step.getCoords() == null) continue;
                            // count2 holds the number of points in the earlier steps, so this step
                            // covers overall indices count2 to count2 + len2 - 1; with steps of 8
                            // and 12 points, index 15 falls in the second step.
                            if (index2 < (len2 = step.getCoords().size()) + count2) {
                                if (step.getLinks() != null) {
                                    for (int j = 0; j < step.getLinks().size(); j++) {
                                        AMapNaviLink naviLink = step.getLinks().get(j);
                                        if (naviLink.getCoords() == null) continue;
                                        // Matching uses List.contains and so relies on NaviLatLng
                                        // equality; if no link matches, the name set for an
                                        // earlier, shorter stretch stays on info.
                                        if (naviLink.getCoords().contains(latLng)) {
                                            info.setName(naviLink.getRoadName());
                                            break;
                                        }
                                    }
                                }
                                break;
                            } else {
                                count2 += len2;
                            }
                        }
                    }
                }
            }
            return info;
        }
        return null;
    }

    public static NaviRoute buildRouteRequest(List<RouteMatchPoint> starts, RouteMatchPoint start, RouteNavigator routeNavigator) {
        NaviRoute route = new NaviRoute();
        route.setNaviType(2);
        route.setName(routeNavigator.getEndAddr());
        List<NaviPoint> points = new ArrayList<>();
        route.setPoints(points);
        // Every candidate start becomes a type-1 point, and the single start is used only when
        // there are no candidates, so start must be non-null in that case.
        if (starts != null && !starts.isEmpty()) {
            for (RouteMatchPoint routeMatchPoint : starts) {
                points.add(new NaviPoint(1, routeMatchPoint.getBaiduLatLng().toShiftedPoint()));
            }
        } else {
            points.add(new NaviPoint(1, start.getBaiduLatLng().toShiftedPoint()));
        }
        // The destination becomes a type-3 point named with the end address and is placed after
        // the starts; any waypoints are appended after it as type 2.
        NaviPoint endPoint = new NaviPoint(3, new GeoPoint(routeNavigator.getEndLat(), routeNavigator.getEndLng()).toShiftedPoint());
        endPoint.setName(routeNavigator.getEndAddr());
        points.add(endPoint);
        List<Waypoint> remainingWaypoints = null;
        // A suspended navigator uses strategy 0 and keeps the waypoints still ahead of start;
        // otherwise strategy 4 is used and no waypoints are added.
        if (routeNavigator.isSuspended()) {
            route.setStrategy(0);
            remainingWaypoints = routeNavigator.getRemainingWaypoints(start);
        } else {
            route.setStrategy(4);
        }
        if (remainingWaypoints != null && !remainingWaypoints.isEmpty()) {
            for (Waypoint remainingWaypoint : remainingWaypoints) {
                points.add(new NaviPoint(2, new GeoPoint(remainingWaypoint.getLat(), remainingWaypoint.getLng()).toShiftedPoint()));
            }
        }
        // Logged only when a start list was given, even an empty one.
        if (starts != null) RecommendLog.log(route.toString());
        return route;
    }

    public static void appendRouteSegments(List<RouteMatchPoint> starts, RouteMatchPoint start, NaviRoute naviRoute) {
        // New start points follow the same rule as buildRouteRequest and are appended with add
        // after whatever points clearStartPoints leaves.
        naviRoute.clearStartPoints();
        if (starts != null && !starts.isEmpty()) {
            for (RouteMatchPoint routeMatchPoint : starts) {
                naviRoute.getPoints().add(new NaviPoint(1, routeMatchPoint.getBaiduLatLng().toShiftedPoint()));
            }
        } else {
            naviRoute.getPoints().add(new NaviPoint(1, start.getBaiduLatLng().toShiftedPoint()));
        }
        RecommendLog.log(naviRoute.toString());
    }

    /**
     * Splits the path's steps into runs of consecutive steps that touch none of the option paths;
     * a shared step, or one without coordinates, ends the current run. Steps U, U, S, U give [[U,
     * U], [U]]; with no option paths, every step with coordinates lands in one run.
     */
    private static List<List<AMapNaviStep>> getUniqueSteps(AMapNaviPath path, List<AMapNaviPath> optionPaths) {
        if (path == null || path.getSteps() == null || optionPaths == null) return null;
        List<List<AMapNaviStep>> result = new ArrayList<>();
        List<AMapNaviStep> currentList = null;
        Iterator<AMapNaviStep> iterator = path.getSteps().iterator();
        while (iterator.hasNext()) {
            AMapNaviStep step = iterator.next();
            boolean flag = false;
            for (AMapNaviPath navigatePath : optionPaths) {
                if (isStepOnPath(step, navigatePath)) {
                    flag = true;
                    break;
                }
            }
            if (!flag && step.getCoords() != null) {
                if (currentList == null) {
                    currentList = new ArrayList<>();
                    result.add(currentList);
                }
                currentList.add(step);
            } else {
                currentList = null;
            }
        }
        return result;
    }

    /**
     * 获取3条备选路线
     */
    public static List<NaviRoute> selectSampleRoutes(NaviRoute naviRoute) {
        // Three copies of the route, with strategies 0, 2 and 4 in that order.
        List<NaviRoute> naviRoutes = new ArrayList<>();
        naviRoutes.add(naviRoute.copyWithStrategy(0));
        naviRoutes.add(naviRoute.copyWithStrategy(2));
        naviRoutes.add(naviRoute.copyWithStrategy(4));
        return naviRoutes;
    }

    public static void collectRouteLinks(RoutePlanner planner) {
        // Collects each navigator's current route plus the selected route's, skipping nulls, then
        // compares them against one another; with no route list nothing happens.
        if (planner.getRoutes() != null) {
            List<NaviRoute> list = new ArrayList<>();
            for (RouteNavigator navigator : planner.getRoutes()) {
                NaviRoute route = navigator.getCurrentRoute();
                if (route != null) list.add(route);
            }
            RouteNavigator switchedRoute = planner.getSelectedRoute();
            if (switchedRoute != null) {
                NaviRoute naviRoute = switchedRoute.getCurrentRoute();
                if (naviRoute != null) list.add(naviRoute);
            }
            assignRouteAlternatives(list);
        }
    }

    public static void assignRouteAlternatives(List<NaviRoute> naviRoutes) {
        for (int i = 0; i < naviRoutes.size(); i++) {
            NaviRoute route = naviRoutes.get(i);
            // Routes whose summary is fixed keep their start point; each other route is compared
            // against every other route object, by reference.
            if (route.isSummaryFixed()) continue;
            List<AMapNaviPath> paths = new ArrayList<>();
            for (NaviRoute route2 : naviRoutes) {
                if (route2 == route) continue;
                paths.add(route2.getPath());
            }
            route.setStartPoint(buildPathSummary(route.getPath(), paths, true));
        }
    }

    private static boolean isStepOnPath(AMapNaviStep naviStep, AMapNaviPath naviPath) {
        if (naviStep == null || naviStep.getCoords() == null) return false;
        if (naviPath == null || naviPath.getSteps() == null) return false;
        List<NaviLatLng> step = naviStep.getCoords();
        // A step of four points or fewer tests every point, and any point sharing a grid cell with
        // any point of the path counts as on the path; a 5-point step tests only index 2.
        if (step.size() <= 4) {
            for (int i = 0; i < step.size(); i++) {
                for (AMapNaviStep f : naviPath.getSteps()) {
                    if (f.getCoords() == null) continue;
                    for (int j = 0; j < f.getCoords().size(); j++) {
                        if (isNearSamePoint(step.get(i), f.getCoords().get(j))) return true;
                    }
                }
            }
        } else {
            // 较长的路段忽略首尾各两个点
            for (int i = 2; i < step.size() - 2; i++) {
                for (AMapNaviStep f : naviPath.getSteps()) {
                    if (f.getCoords() == null) continue;
                    for (int j = 0; j < f.getCoords().size(); j++) {
                        if (isNearSamePoint(step.get(i), f.getCoords().get(j))) return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean isNearSamePoint(NaviLatLng a, NaviLatLng b) {
        // Two points match when GridPoint.isSameCell accepts their GridPoint indices, so precision
        // follows GridPoint's cell size.
        return GridPoint.isSameCell(GridPoint.latToIndex(a.getLatitude()), GridPoint.lngToIndex(a.getLongitude()),
                GridPoint.latToIndex(b.getLatitude()), GridPoint.lngToIndex(b.getLongitude()));
    }
}
