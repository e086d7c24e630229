/*
 * Adds to a commute line the navigation route currently driven, grid points built from that
 * route's coordinates, and a match state that judges from successive positions whether the driver
 * follows the route. Each updateMatch looks up a grid point for the position and feeds it, or
 * null, to RouteMatchState. The lookup reuses the last matched point while it is still in range,
 * then tries a same-direction point, then a nearby point checked against the last matched
 * distance. RouteMatchState counts forward moves, backward moves and misses to derive its state
 * code. routePoints stay null until updatePointsFromRoute or setRoutePoints fills them, and until
 * then every lookup returns null.
 */
package com.prirevan.gooddriver.calendar2;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class RouteNavigator extends CommuteLine {
    private List<GridPoint> routePoints;

    private List<GridPoint> backupPoints = null;

    // 途经点
    private List<Waypoint> waypoints = null;

    // 当前路线
    private NaviRoute currentRoute = null;
    // 最后一次的计算结果
    private RoutePlan lastCalcResult = null;

    /**
     * getDistance() of the last point resolvePoint found; -1 before the first find and after
     * clearMatch, and searchNearbyPoint compares candidates with it.
     */
    private int lastPointIndex = -1;

    private RouteMatchState matchState = null;

    public RouteNavigator(CommuteLine commuteLine) {
        super(commuteLine);
    }

    /**
     * Tries a same-direction match first, which only moving positions can get, then the window
     * search; a hit's distance is recorded for the next search.
     */
    private GridPoint resolvePoint(RouteMatchPoint matchPoint, boolean forward) {
        GridPoint found = findSameDirectionPoint(matchPoint);
        if (found == null) {
            found = searchNearbyPoint(matchPoint, forward);
        }
        if (found != null) {
            lastPointIndex = found.getDistance();
        }
        return found;
    }

    private boolean isDebugLogEnabled() {
        return false;
    }

    /**
     * Starts from the first route point inside the window. With forward true it keeps that point
     * if its distance is at or before lastPointIndex, else returns the first later in-window point
     * that is; with forward false the test is "at or after". Without a qualifying point it falls
     * back to the first hit. Example, forward, lastPointIndex 50, in-window distances 60, 70, 45:
     * 60 and 70 fail, so 45 is returned.
     */
    private GridPoint searchNearbyPoint(RouteMatchPoint matchPoint, boolean forward) {
        if (routePoints == null) {
            return null;
        }
        int startIndex = -1;
        for (int i = 0; i < routePoints.size(); i++) {
            if (matchPoint.isWithinGrid(routePoints.get(i))) {
                startIndex = i;
                break;
            }
        }
        if (startIndex == -1) {
            return null;
        }
        GridPoint bestPoint = routePoints.get(startIndex);
        if (forward) {
            if (bestPoint.getDistance() <= lastPointIndex) {
                return bestPoint;
            }
            // 继续查找不超过上次位置的网格
            for (int i = startIndex + 1; i < routePoints.size(); i++) {
                GridPoint candidate = routePoints.get(i);
                if (matchPoint.isWithinGrid(candidate) && candidate.getDistance() <= lastPointIndex) {
                    return candidate;
                }
            }
            return bestPoint;
        }
        if (bestPoint.getDistance() >= lastPointIndex) {
            return bestPoint;
        }
        // 继续查找不小于上次位置的网格
        for (int i = startIndex + 1; i < routePoints.size(); i++) {
            GridPoint candidate = routePoints.get(i);
            if (matchPoint.isWithinGrid(candidate) && candidate.getDistance() >= lastPointIndex) {
                return candidate;
            }
        }
        return bestPoint;
    }

    /**
     * Returns the first route point that isAdjacentTo reports as next to the given indices, or
     * null.
     */
    private GridPoint findPointAtGrid(int latIndex, int lngIndex) {
        if (routePoints != null) {
            for (GridPoint pt : routePoints) {
                if (pt.isAdjacentTo(latIndex, lngIndex)) {
                    return pt;
                }
            }
        }
        return null;
    }

    /**
     * Reuses the previous matched point while the new position's window still covers it, skipping
     * a fresh search. Otherwise it resolves anew, searching with forward true only in state -2. A
     * null result reaches updateState as a miss.
     */
    private void updateMatchState(RouteMatchPoint matchPoint) {
        if (matchState == null) {
            matchState = new RouteMatchState();
        }
        GridPoint matched = null;
        if (matchState.getMatchedPoint(matchPoint) != null) {
            matched = matchState.getMatchedPoint(matchPoint);
        }
        if (matched == null) {
            matched = resolvePoint(matchPoint, matchState.getState() == -2);
        }
        matchState.updateState(matched);
    }

    private GridPoint findSameDirectionPoint(RouteMatchPoint matchPoint) {
        // Slow positions, including those with speed -1, get no match here, so resolvePoint falls
        // through to the window-only search.
        if (!matchPoint.isSlow()) {
            if (routePoints != null) {
                for (GridPoint pt : routePoints) {
                    if (matchPoint.isWithinGrid(pt) && matchPoint.isSameDirection(pt)) {
                        return pt;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Without a same-direction hit, finds the first run of consecutive route points adjacent to
     * the position's indices and returns the one in the middle of that run.
     */
    private GridPoint findMiddleGridPoint(RouteMatchPoint matchPoint) {
        GridPoint pt = findSameDirectionPoint(matchPoint);
        if (pt == null && routePoints != null) {
            int startIndex = -1;
            for (int i = 0; i < routePoints.size(); i++) {
                GridPoint gp = routePoints.get(i);
                if (gp.isAdjacentTo(matchPoint.getLatIndex(), matchPoint.getLngIndex())) {
                    startIndex = i;
                    break;
                }
            }
            if (startIndex != -1) {
                int endIndex = startIndex + 1;
                while (endIndex < routePoints.size()) {
                    GridPoint gp = routePoints.get(endIndex);
                    if (!gp.isAdjacentTo(matchPoint.getLatIndex(), matchPoint.getLngIndex())) {
                        break;
                    }
                    endIndex++;
                }
                // The run is startIndex to endIndex - 1; a run over indices 4 to 7 leaves endIndex
                // 8 and picks (4 + 8 - 1) / 2 = 5.
                int midIndex = (startIndex + endIndex - 1) / 2;
                pt = routePoints.get(midIndex);
            }
        }
        return pt;
    }

    /**
     * Entries are split on commas and those Waypoint.parse rejects are dropped; null input gives
     * null.
     */
    private static List<Waypoint> parseWaypoints(String waypointsStr) {
        if (waypointsStr != null) {
            String[] arrays = waypointsStr.split(",");
            List<Waypoint> ret = new ArrayList<>();
            for (String str : arrays) {
                Waypoint point = Waypoint.parse(str);
                if (point != null) {
                    ret.add(point);
                }
            }
            return ret;
        }
        return null;
    }

    // 根据路线距离，计算出来间隔
    public static int getIntervalForDistance(int distance) {
        // 24999 gives 300 and 25000 gives 540; -1, the value without a current route, gives 300.
        return distance < 25000 ? 300 : 540;
    }

    // 清除最后一次的计算结果
    public void joinSegments() {
        setLastCalcResult((RoutePlan) null);
    }


    // 清除当前路线
    public void clearCurrentRoute() {
        setCurrentRoute((NaviRoute) null);
    }

    // 从路线实例中生成网格数据
    public final void updatePointsFromRoute() {
        List<GridPoint> points = null;
        NaviRoute route = getCurrentRoute();
        if (route != null) {
            route.setOption512(true);
            AMapNaviPath path = route.getPath();
            if (path != null) {
                List<NaviLatLng> coords = path.getCoordList();
                if (coords != null) {
                    List<GeoPoint> baiduList = new ArrayList<>();
                    for (NaviLatLng coord : coords) {
                        GeoPoint baiduPoint = (new ShiftedPoint(coord.getLatitude(), coord.getLongitude())).toGeoPoint();
                        baiduList.add(baiduPoint);
                    }
                    points = GridPoint.buildPath(baiduList);
                }
            }
        }
        setRoutePoints(points);
    }

    public RoutePlan getLastCalcResult() {
        return lastCalcResult;
    }

    public List<GridPoint> getRoutePoints() {
        return routePoints;
    }

    public int getCurrentRouteDistance() {
        int distance = -1;
        if (currentRoute != null) {
            distance = currentRoute.getAllLength();
        }
        return distance;
    }

    public NaviRoute getCurrentRoute() {
        return currentRoute;
    }

    /**
     * 0 while no match state exists yet.
     */
    public int getMatchStateCode() {
        return matchState == null ? 0 : matchState.getState();
    }

    public int getCurrentRouteTime() {
        int time = -1;
        if (currentRoute != null) {
            time = currentRoute.getAllTime();
        }
        return time;
    }

    // 获取总距离
    public int getTotalDistance() {
        return getMileage();
    }

    // 获取总时长（秒）
    public int getTravelTimeSeconds() {
        // Multiplies by 60, so a duration of 25 yields 1500.
        return getDuration() * 60;
    }

    public int getCurrentInterval() {
        RecommendLog.log(describeRouteId() + "导航距离" + getCurrentRouteDistance() + "米");
        return getIntervalForDistance(getCurrentRouteDistance());
    }

    // 获取该路线的所有途经点信息
    public List<Waypoint> getWaypoints() {
        // Parsed once and cached while the result is non-null; getRemainingWaypoints removes
        // entries from this same list, so removals persist.
        if (waypoints == null) {
            waypoints = parseWaypoints(getViaLine());
        }
        return waypoints;
    }

    public boolean isStateOnRoute() {
        // Reads the stored code, which computeStateFromSteps sets to 2 after enough forward moves.
        return matchState != null && matchState.getState() == 2;
    }

    public boolean isDeviated() {
        return containFlags(2);
    }

    public boolean isRerouting() {
        return containFlags(6);
    }

    public boolean isSuspended() {
        return containFlags(1);
    }

    public boolean isComputedOnRoute() {
        // Unlike isStateOnRoute, this derives the state from the step and miss counters rather
        // than the stored code.
        return matchState != null && matchState.getComputedState() == 2;
    }

    public String describeRouteId() {
        return "路线ID" + getId();
    }

    public String describeRoute() {
        StringBuilder sb = new StringBuilder();
        sb.append("组合ID").append(getGroupId()).append(describeRouteId());
        sb.append("行程时间").append(getTravelTimeSeconds()).append("距离").append(getTotalDistance());
        sb.append("路线时间").append(getCurrentRouteTime()).append("距离").append(getCurrentRouteDistance());
        return sb.toString();
    }

    /**
     * For moving positions this matches findSameDirectionPoint; slow positions take the first
     * in-window route point whatever its heading. Neither match state nor lastPointIndex changes.
     */
    public GridPoint findPoint(RouteMatchPoint matchPoint) {
        if (routePoints != null) {
            if (matchPoint.isSlow()) {
                for (GridPoint pt : routePoints) {
                    if (matchPoint.isWithinGrid(pt)) {
                        return pt;
                    }
                }
            } else {
                for (GridPoint pt : routePoints) {
                    if (matchPoint.isWithinGrid(pt) && matchPoint.isSameDirection(pt)) {
                        return pt;
                    }
                }
            }
        }
        return null;
    }

    public void setCurrentRoute(NaviRoute route) {
        currentRoute = route;
    }

    public void setLastCalcResult(RoutePlan plan) {
        lastCalcResult = plan;
    }

    // 用来标记正在进行路线偏离处理
    public void setDeviated(boolean deviated) {
        setFlags(deviated, 2);
    }

    /**
     * Drops each waypoint whose radius times 1000 is at most the middle matched point's distance
     * plus 200. It scans from the end so removals don't shift unvisited indices. With a middle
     * distance of 3000, radius 3.1 (3100 ≤ 3200) is removed and 3.3 kept. The list changed is the
     * cached one.
     */
    public List<Waypoint> getRemainingWaypoints(RouteMatchPoint matchPoint) {
        List<Waypoint> waypointsList = getWaypoints();
        if (waypointsList != null && !waypointsList.isEmpty()) {
            GridPoint middleGridPoint = findMiddleGridPoint(matchPoint);
            if (middleGridPoint != null) {
                for (int i = waypointsList.size() - 1; i >= 0; i--) {
                    if (waypointsList.get(i).getRadius() * 1000.0F <= middleGridPoint.getDistance() + 200) {
                        LogHelper.write("移除途经点，距离" + waypointsList.get(i).getRadius());
                        waypointsList.remove(i);
                    }
                }
            }
        }
        return waypointsList;
    }

    public void setRoutePoints(List<GridPoint> points) {
        routePoints = points;
    }

    // 用来标记正在推荐路线
    public void setRerouting(boolean rerouting) {
        setFlags(rerouting, 6);
    }

    public boolean hasPointAtGrid(int latIndex, int lngIndex) {
        return findPointAtGrid(latIndex, lngIndex) != null;
    }

    /**
     * Called once per position fix; it advances the match state for that position.
     */
    public void updateMatch(RouteMatchPoint matchPoint) {
        updateMatchState(matchPoint);
        if (isDebugLogEnabled()) {
            DrivingRoadRecommend._D(getIdentity() + "，" + matchState.describeState());
        }
    }

    public void setSuspended(boolean suspended) {
        setFlags(suspended, 1);
    }

    /** Sets the match state code, creating the state first when there is none. */
    public void setMatchStateCode(int code) {
        if (matchState == null) {
            matchState = new RouteMatchState();
        }
        // Only the code changes; counters and the current point stay, so the next updateState
        // continues from them.
        matchState.state = code;
    }

    /** Forgets the match, so the next updateMatch judges the route afresh. */
    public void clearMatch() {
        // Resetting lastPointIndex too means the next window search compares against -1.
        matchState = null;
        lastPointIndex = -1;
    }

    /**
     * Holds the state code: 0 at first, 2 on the route, -2 after a backward run, 1 after
     * consecutive misses. Beside it are counters of consecutive forward and backward moves along
     * route distance, the distance those moves cover, and consecutive misses.
     */
    public static class RouteMatchState {
        private GridPoint currentPoint;
        private int state = 0;
        /**
         * Step and distance counters become -1 after a miss and 0 on the first match after one.
         */
        private int forwardSteps = 0;
        private int forwardDistance = 0;
        private int backwardSteps = 0;
        private int backwardDistance = 0;
        /**
         * -1 while matched; the first null after a match sets 0 without judging, and each later
         * null adds one and may change the state.
         */
        private int missCount = 0;

        private RouteMatchState() {
        }

        private String describeState() {
            if (currentPoint == null) {
                return "mState=" + state + "--连续不在路线上次数" + missCount;
            }
            return "mState=" + state + "--连续在路线上(" + forwardSteps + "," + forwardDistance + ")(" + backwardSteps + "," + backwardDistance + ")grid=" + currentPoint;
        }

        public int getState() {
            return state;
        }

        public GridPoint getMatchedPoint(RouteMatchPoint matchPoint) {
            return currentPoint != null && matchPoint.isWithinGrid(currentPoint) ? currentPoint : null;
        }

        /**
         * A match after a match compares route distances to extend or start a forward or backward
         * run, then re-judges the state. A match after a miss zeroes the counters and keeps the
         * state. A null clears the run counters to -1.
         */
        public void updateState(GridPoint point) {
            int newState = state;
            if (point == null) {
                if (currentPoint != null) {
                    missCount = 0;
                } else {
                    missCount++;
                    newState = computeStateWhenOffRoute(newState);
                }
                backwardSteps = -1;
                backwardDistance = -1;
                forwardSteps = -1;
                forwardDistance = -1;
            } else {
                if (currentPoint != null) {
                    int distanceDelta = point.getDistance() - currentPoint.getDistance();
                    // A zero delta extends whichever run is active; with neither active, nothing
                    // changes.
                    if (distanceDelta != 0) {
                        if (distanceDelta > 0) {
                            if (forwardSteps >= 1) {
                                // The first move of a run adds no distance: distances 100, 110,
                                // 120 leave forwardSteps 2 and forwardDistance 10.
                                forwardDistance += distanceDelta;
                            }
                            forwardSteps++;
                            backwardSteps = 0;
                            backwardDistance = 0;
                        } else {
                            if (backwardSteps >= 1) {
                                backwardDistance += -distanceDelta;
                            }
                            backwardSteps++;
                            forwardSteps = 0;
                            forwardDistance = 0;
                        }
                    } else {
                        if (forwardSteps > 0) {
                            forwardSteps++;
                        } else if (backwardSteps > 0) {
                            backwardSteps++;
                        }
                    }
                    newState = computeStateFromSteps(newState);
                } else {
                    forwardSteps = 0;
                    forwardDistance = 0;
                    backwardSteps = 0;
                    backwardDistance = 0;
                }
                // -1 marks "matched", which getComputedState reads as not off route.
                missCount = -1;
            }
            state = newState;
            currentPoint = point;
        }

        /**
         * From 0 or 1 (default), 5 forward steps plus 10 steps or 120 give 2, else 8 backward
         * steps plus 12 or 150 give -2. From 2, 8 backward steps plus 12 or 150 give -2, and from
         * -2 the same forward test gives 2. State 0 with 6 steps and 130 thus becomes 2.
         */
        private int computeStateFromSteps(int currentState) {
            int newState = currentState;
            switch (currentState) {
                case -2:
                    // 之前判断出来离开路线，连续前进判断为回到路线上
                    if (forwardSteps >= 8 && (forwardSteps >= 12 || forwardDistance >= 150)) {
                        newState = 2;
                    }
                    break;
                case 2:
                    // 之前判断出来在路线上，连续后退判断为离开
                    if (backwardSteps >= 8 && (backwardSteps >= 12 || backwardDistance >= 150)) {
                        newState = -2;
                    }
                    break;
                default:
                    if (forwardSteps >= 5) {
                        if (forwardSteps >= 10 || forwardDistance >= 120) {
                            newState = 2;
                        }
                    } else {
                        if (backwardSteps >= 8 && (backwardSteps >= 12 || backwardDistance >= 150)) {
                            newState = -2;
                        }
                    }
                    break;
            }
            return newState;
        }

        /**
         * From a fresh state three nulls give 1. From 2 it takes eleven nulls in a row, since the
         * first only resets missCount to 0 and ten more follow. From -2 five misses are needed,
         * and state 1 never changes here.
         */
        private int computeStateWhenOffRoute(int currentState) {
            int newState = currentState;
            switch (currentState) {
                case -2:  // 之前判断出来离开路线
                    if (missCount >= 5) {
                        newState = 1;
                    }
                    break;
                case 1: // 之前判断出来不在路线上
                    break;
                case 2:  // 之前判断出来在路线上
                    if (missCount >= 10) {
                        newState = 1;
                    }
                    break;
                default: // 第一次，还没有判断过
                    if (missCount >= 3) {
                        newState = 1;
                    }
                    break;
            }
            return newState;
        }

        /**
         * Checks in order: an active backward run gives -2, a miss count of 0 or more gives 1, a
         * forward count of 0 or more gives 2. A new state, with missCount 0, therefore reads as 1.
         */
        public int getComputedState() {
            if (backwardSteps > 0) {
                return -2;
            }
            if (missCount >= 0) {
                return 1;
            }
            if (forwardSteps >= 0) {
                return 2;
            }
            return 0;
        }
    }
}
