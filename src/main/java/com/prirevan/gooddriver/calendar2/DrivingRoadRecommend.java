/*
 * Recommends which stored driving routes fit the current position and time. updateLocation hands a
 * location to the inner RoadCache. The cache reloads the routes around the location's grid cell
 * when the location has moved far enough, regroups them by group id while reusing earlier route
 * and group objects with the same ids, and updates each route's match. getCurrentRoads then takes
 * the on-route routes of the groups, filters them by day and time of day, merges overlapping ones,
 * sorts them and trims the list. hasMatched, getGroups and findBestGroup read the state left by
 * the latest updateLocation, so they should follow it. The roads field set by setRoads is separate
 * from the cache and is read by isRoadSetChanged and getRoads.
 */
package com.prirevan.gooddriver.calendar2;

import com.prirevan.gooddriver.database.analyze.AnalyzeDatabaseAgent;
import com.prirevan.gooddriver.model.bean.Bean;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 线路推荐
 */
public class DrivingRoadRecommend extends Bean
{
    /**
     * Writes a debug log entry tagged with the class name.
     */
    public static void _D(String message) {
        LogHelper.d("DrivingRoadRecommend", message);
    }

    /**
     * Logs like _D and also passes the message, prefixed with the class name, to LogHelper.write.
     */
    public static void _DD(String message) {
        _D(message);
        LogHelper.write("DrivingRoadRecommend " + message);
    }

    /**
     * Holds the routes and groups loaded around the last center cell, plus the match count from
     * the last matchPosition; loadCenter replaces roads and groups together and the other methods
     * only read them.
     */
    static class RoadCache {
        private List<RouteNavigator> roads;//当前计算的路线
        private List<RouteBase> groups;//路线组合
        private GridPoint gridCache = null; //已加载格点
        /**
         * Number of routes on route after the last matchPosition; -1 before any match or when no
         * routes were loaded, which makes hasMatched false.
         */
        private int matchedCount = -1;
        private List<RouteBase> pendingGroups =null;

        /**
         * Sums the route points over all routes; does nothing if either list is null, as after a
         * load that returned nothing.
         */
        private void logLoadSummary(List<RouteNavigator> roadList, List<RouteBase> groupList) {
            if (roadList == null || groupList == null) return;
            int count = 0;
            for (RouteNavigator road : roadList) {
                count += road.getRoutePoints().size();
            }
            _DD("共加载" + count + "个网格，" + roadList.size() + "条路线，" + groupList.size() + "个组合");
        }

        /**
         * True when the given cell lies within 30 cells of the loaded center on both axes; false
         * before the first load.
         */
        private boolean isCenterLoaded(int lat, int lng) {
            return gridCache != null && gridCache.isNearCell(lat, lng);
        }

        /**
         * Reloads only when the position leaves that block: with center (100,200), a call for
         * (125,170) returns early while (131,200) reloads. The center is moved before loading, so
         * a null result from loadGridRoads still counts as loaded and leaves roads and groups null
         * until the position moves more than 30 cells away.
         */
        private void loadCenter(int lat, int lng) {
            if (isCenterLoaded(lat, lng)) return;//已缓存
            if (gridCache == null) gridCache = new GridPoint();
            gridCache.setLatIndex(lat);
            gridCache.setLngIndex(lng);

            _DD("加载以网格(" + lat + "," + lng + ")为中点，边长为80的网格");
            List<RouteNavigator> roadList=loadGridRoads(lat,lng);
            List<RouteBase> groupList = null;
            if (roadList != null) {
                // Routes already loaded keep their object and only get the new points, so whatever
                // updateMatch stored on them carries across reloads; routes with new ids are used
                // as loaded.
                List<RouteNavigator> oldRoadList=this.roads;
                if(oldRoadList !=null && !oldRoadList.isEmpty())
                {
                    //沿用已有的路线对象，只更新其路线点
                    for(int i = 0; i< roadList.size(); i++)
                    {
                        RouteNavigator road=roadList.get(i);
                        for(RouteNavigator oldRoad:oldRoadList)
                        {
                            if(oldRoad.getId()==road.getId())
                            {
                                oldRoad.setRoutePoints(road.getRoutePoints());
                                roadList.set(i,oldRoad);
                                break;
                            }
                        }
                    }
                }
                groupList = new ArrayList<>();
                for (RouteNavigator road : roadList) { //按组合归类
                    //查找此线路所属的组合是否已存在
                    RouteBase group = null;
                    for (RouteBase test : groupList) {
                        if (test.getGroupId() == road.getGroupId()) {
                            group = test;
                            break;
                        }
                    }
                    // The first route seen for a group id decides its group object: an earlier
                    // group with that id is reused, otherwise a new one is built from this route.
                    if (group == null) {
                        //查找之前的组合，如果有对应的，则继承
                        if (groups != null) {
                            for (RouteBase test : groups) {
                                if (test.getGroupId() == road.getGroupId()) {
                                    group = test;
                                    break;
                                }
                            }
                        }
                        //否则创建新的组合
                        if (group == null) {
                            group = new RouteBase(road);
                        }
                        // The route list is replaced even on a reused group, so routes that were
                        // not loaded this time drop out of it.
                        group.setRoutes(new ArrayList<RouteNavigator>());
                        groupList.add(group);
                    }
                    //添加
                    group.getRoutes().add(road);
                }
            }

            // Both lists are replaced together; when loading returned null both become null.
            this.roads = roadList;
            this.groups = groupList;

            logLoadSummary(roadList, groupList);
        }

        /**
         * 匹配所在路线
         *
         * @return 匹配状态有变化的路线数，未加载到路线时为-1
         */
        public int matchPosition(RouteMatchPoint location) {
            // May reload the surrounding routes first, so roads and groups can change during this
            // call.
            loadCenter(location.getLatIndex(), location.getLngIndex());
            if (roads != null) {
                int i = 0;
                int matchedCount = 0;
                for (RouteNavigator test : roads) {
                    boolean lastState = test.isStateOnRoute();
                    boolean lastServe = test.isSuspended();
                    test.updateMatch(location);
                    boolean nextState = test.isStateOnRoute();
                    boolean nextServe = test.isSuspended();
                    if (lastState != nextState) {
                        _D(nextState ? ("匹配到路线" + test) : ("移除路线" + test));
                    }
                    // A route counts once when its on-route or its suspended state flipped, or
                    // both; the return value counts routes, not flips.
                    if (lastState != nextState || lastServe != nextServe) ++i;
                    // Every route that is not on route after this update has its match cleared.
                    if (nextState)++matchedCount; else test.clearMatch();
                }
                this.matchedCount = matchedCount;
                return i;
            }
            this.matchedCount = -1;
            return -1;
        }

        /**
         * 选择路线
         *
         * @return 匹配到的线路列表，没有则为null
         */
        public List<RouteNavigator> selectRoads() {

            // One on-route route per non-secondary group, highest group rate first.
            List<RouteNavigator> roadsList =collectRoads();
            if (roadsList == null ||roadsList.isEmpty()) return null;
        // Filters run in order, each only when the previous one found nothing: day with segment
        // containment, segment match or segment end; then matchesIndex; then, only if every route
        // is near the first one, hasTurnAt; last, time of day alone through containsPoint.
        Calendar calendar = Calendar.getInstance();
        int d = WeekCalendar.getDayOfWeek(calendar);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        List<RouteNavigator> nowDateRoads = null;
        for (RouteNavigator road : roadsList) {
            if (road.containsSegment(d, h, m) || road.matchesSegment(d, h, m) || road.matchesSegmentEnd(d, h, m)) {
                if (nowDateRoads == null) nowDateRoads = new ArrayList<>();
                if (!nowDateRoads.contains(road))
                    nowDateRoads.add(road);
            }
        }
        if (nowDateRoads == null) {
            for (RouteNavigator road : roadsList) {
                if (road.matchesIndex(d, h, m)) {
                    if (nowDateRoads == null) nowDateRoads = new ArrayList<>();
                    if (!nowDateRoads.contains(road))
                        nowDateRoads.add(road);
                }
            }
            if (nowDateRoads == null) {
                //如果多条路线互不重叠，则放弃
                RouteNavigator mainRoad = null;
                // Each route is compared with the first one only; any route not near it ends the
                // selection with null. A single route always passes.
                for (int i = 0; i < roadsList.size(); ++i) {
                    RouteNavigator test = roadsList.get(i);
                    if (mainRoad == null) mainRoad = test;
                    else if (mainRoad != null) {
                        if (!mainRoad.isNearLine(test)) {
                            mainRoad = null;
                            break;
                        }
                    }
                }
                if (mainRoad == null) {
                    return null;
                }
                //多条路线堆叠在一个位置
                for (RouteNavigator road : roadsList) {
                    if (road.hasTurnAt(d, h, m)) {
                        if (nowDateRoads == null) nowDateRoads = new ArrayList<>();
                        if (!nowDateRoads.contains(road))
                            nowDateRoads.add(road);
                    }
                }
                //只按时间匹配
                if (nowDateRoads == null) {
                    for (RouteNavigator road : roadsList) {
                        if (road.containsPoint(h, m)) {
                            if (nowDateRoads == null) nowDateRoads = new ArrayList<>();
                            if (!nowDateRoads.contains(road))
                                nowDateRoads.add(road);
                        }
                    }
                    if (nowDateRoads == null) {
                        return null;
                    }
                    _D(TimeWindow.formatMinutes(h, m) + "前后，有从当前位置行走的路线" + nowDateRoads.size());
                } else
                    _D((WeekCalendar.isWorkday(d) ? "工作日" : "节假日") + TimeWindow.formatMinutes(h, m) + "前后，有从当前位置行走的路线" + nowDateRoads.size());
            } else {
                _D(TimeWindow.formatDayTime(d, h, m) + "前后，有从当前位置行走的路线" + nowDateRoads.size());
            }
        } else {
            _D(TimeWindow.formatDayTime(d, h, m) + "，有从当前位置行走的路线" + nowDateRoads.size());
        }

        if (nowDateRoads != null) {
            for (RouteNavigator road : nowDateRoads) {
                // Offsets are reset before merging, so each selection starts from fresh values.
                road.resetOffset();
            }

            //合并重叠的路线
            for (int i = 0; i < nowDateRoads.size(); ++i) {
                // Each route merges with the first later route near it: the higher group rate
                // stays at slot i, with ties kept by the earlier route, and the kept route's
                // offset is advanced by the other's offset when the later route wins, or by the
                // other's group rate otherwise. i is then stepped back so the slot is rechecked
                // against the shorter list: with A,B,C where A is near C but not B, C is removed,
                // A is rechecked against B, and A,B remain.
                RouteNavigator mainRoad = nowDateRoads.get(i);
                int p = i + 1;
                boolean find = false;
                for (; p < nowDateRoads.size(); ++p) {
                    RouteNavigator test = nowDateRoads.get(p);
                    if (mainRoad.isNearLine(test)) {
                        find = true;
                        break;
                    }
                }
                if (find) {
                    RouteNavigator test = nowDateRoads.remove(p);

                    if (test.getGroupRate() > mainRoad.getGroupRate()) {
                        //取出的几率大，则替换原来的那个
                        test.advanceOffset(mainRoad.getOffset());
                        nowDateRoads.set(i, test);
                    } else {
                        mainRoad.advanceOffset(test.getGroupRate());
                    }
                    //重新检查当前位置
                    --i;
                }
            }

            // Order comes from RouteDistanceComparator, which is given this cache; the trimming
            // below removes from the end of that order.
            Collections.sort(nowDateRoads, new RouteDistanceComparator(this));
            StringBuilder sb = new StringBuilder();
            for (RouteNavigator road : nowDateRoads) {
                sb.append(road.getIdentity());
                sb.append("概率");
                sb.append(NumberFormatter.format1Decimal(road.getOffset()));
                sb.append(";");
            }
            _D("匹配到" + nowDateRoads.size() + "个组合:"+sb);
            //多于一条时，移除待定的路线，最多保留3条
            if (nowDateRoads.size() >= 2) {
                // With two or more routes, those reporting isOffsetUnset are removed, walking
                // backwards so removals do not shift unvisited slots, and then at most three are
                // kept; every removed route has its match cleared.
                for (int i = nowDateRoads.size() - 1; i >= 0; --i) {
                    RouteNavigator test = nowDateRoads.get(i);
                    if (test.isOffsetUnset()) {
                        nowDateRoads.remove(i).clearMatch();
                    }
                }

                while (nowDateRoads.size() > 3) {
                    nowDateRoads.remove(nowDateRoads.size() - 1).clearMatch();
                }
            }


            // A single remaining route is dropped when another group overlaps it, so the result
            // can be an empty list rather than null.
            if (nowDateRoads.size() == 1) {
                //只剩一条时，如有其它组合与之重叠，则移除
                if (hasOverlappingGroup(nowDateRoads.get(0))) {
                    nowDateRoads.remove(0).clearMatch();
                }
            }
        }

        return nowDateRoads;
    }

    /**
     * True when some other non-secondary group has a route that is suspended but not on route and
     * that group is near the given route; false when groups is null.
     */
    public boolean hasOverlappingGroup(RouteNavigator road) {
        if (groups != null) {
            for (RouteBase group : groups) {
                if (group.isSecondary()) continue;
                if (group.getGroupId() != road.getGroupId()) {
                    if (group.getRoutes() != null) {
                        boolean hasOther = false;
                        for (RouteNavigator test : group.getRoutes()) {
                            if (test.isSuspended() && !test.isStateOnRoute()) {
                                hasOther = true;
                                break;
                            }
                        }
                        if (hasOther) {
                            if (group.isNearLine(road))
                                return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Non-secondary groups with at least one route on route, in load order; null when nothing was
     * loaded. Relies on loadCenter giving every group a route list.
     */
    public List<RouteBase> getActiveGroups() {
        if (groups != null) {
            List<RouteBase> matchedGroups = new ArrayList<>();
            for (RouteBase group : groups) {
                if (group.isSecondary()) continue;
                for (RouteNavigator test : group.getRoutes()) {
                    if (test.isStateOnRoute()) {
                        matchedGroups.add(group);
                        break;
                    }
                }
            }
            return matchedGroups;
        }
        return null;
    }

    public int getMatchedCount() {
        return matchedCount;
    }


    /**
     * 加载网格周围的路线
     */
    protected List<RouteNavigator> loadGridRoads(int latIndex, int lngIndex) {
        // Reads the stored routes for the current user around the given cell, then fills each
        // route point's segmentLength with the compass bearing toward the next point.
        List<RouteNavigator> roadList=AnalyzeDatabaseAgent.getCacheLines(UserHelper.getUserId(), latIndex, lngIndex);
        if(roadList!=null)
        {
            for(RouteNavigator road:roadList)
            {
                //计算路线点之间的角度
                GridPoint.computeSegmentLengths(road.getRoutePoints());
            }
        }
        return roadList;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<RouteNavigator> collectRoads() {
        // Secondary groups and groups with no route on the way are skipped.
        if (groups != null) {
            // Raw list so the CommuteLine values from findOnRoute can be returned as a list of
            // RouteNavigator.
            List roadList = new ArrayList<>();
            for (RouteBase group : groups) {
                if (group.isSecondary()) continue;
                CommuteLine road = group.findOnRoute();
                if (road == null) continue;
                //按路线几率排序
                boolean added = false;
                // Insertion by group rate, highest first: a route goes before the first entry with
                // a strictly lower rate, so on ties earlier groups stay ahead. Rates 0.5, 0.8, 0.5
                // end as 0.8, then the first 0.5, then the second.
                for (int i = 0; i < roadList.size(); ++i) {
                    RouteNavigator sortRoad = (RouteNavigator) roadList.get(i);
                    if (!(sortRoad.getGroupRate() < road.getGroupRate())) continue;
                    roadList.add(i, road);
                    added = true;
                    break;
                }
                if (!added) roadList.add(road);
            }
            return roadList;
        }
        return null;
    }
    }

    /**
     * True only when at least one route's match changed; false when nothing changed or when no
     * routes were loaded (-1).
     */
    public boolean updateLocation(RouteMatchPoint location) {
        return cache.matchPosition(location)>0;
    }

    private final RoadCache cache = new RoadCache();
    /**
     * Route set last passed to setRoads; independent of the cache's own routes.
     */
    private List<RouteNavigator> roads;

    /**
     * 获取组合
     */
    public List<RouteBase> getGroups() {
        return cache.getActiveGroups();
    }

    /**
     * Only after a position matched at least one route: among active groups that accept the point,
     * the highest group rate wins, the first one on a tie; null otherwise.
     */
    public RouteBase findBestGroup(RouteMatchPoint point) {
        if (hasMatched()) {
            List<RouteBase> tmps = cache.getActiveGroups();
            if (tmps == null || tmps.isEmpty()) return null;
            RouteBase routeBase = null;
            for (RouteBase tmp : tmps)
                if (tmp.matchesPoint(point)) {
                    if (routeBase == null || tmp.getGroupRate() > routeBase.getGroupRate()) {
                        routeBase = tmp;
                    }
                }
            return routeBase;
        }
        return null;
    }

    /**
     * The best group matched at the last updated location other than the current one (compared
     * by group id): the highest group rate, the first one found on a tie.
     */
    public RouteBase findBestGroup(RouteBase current) {
        if (hasMatched()) {
            List<RouteBase> tmps = cache.getActiveGroups();
            if (tmps == null || tmps.isEmpty()) return null;
            RouteBase routeBase = null;
            for (RouteBase tmp : tmps) {
                if (current != null && tmp.getGroupId() == current.getGroupId()) continue;
                if (routeBase == null || tmp.getGroupRate() > routeBase.getGroupRate()) {
                    routeBase = tmp;
                }
            }
            return routeBase;
        }
        return null;
    }

    /**
     * 当前选中的路线
     */
    public List<RouteNavigator> getCurrentRoads() {
        return cache.selectRoads();
    }

    /**
     * 是否有匹配到的路线
     */
    public boolean hasMatched() {
        // Reads the count left by the last matchPosition, so it is false before any update and
        // after an update that loaded nothing.
        return (cache.getMatchedCount()>0);
    }

    /**
     * This and setRecommendFlag both use bit 1 of the Bean flags.
     */
    public boolean isRecommendFlagSet() {
        return containFlags(1);
    }

    public List<RouteNavigator> getRoads() {
        return roads;
    }

    public void setRecommendFlag(boolean b) {
        setFlags(b, 0x1);
    }

    /**
     * 比较新老路网，是否有变动
     *
     * @return true 有变动，false没有变动
     */
    public boolean isRoadSetChanged(List<RouteNavigator> availables) {
        // Reports a change when no set is stored, the sizes differ, an id is missing, or an id
        // sits at another index: stored [A,B] against [B,A] finds B at index 1 for i=0 and reports
        // an order change. availables must not be null.
        if (roads == null) return true;
        if (roads.size() != availables.size()) return true;
        for (int i = 0; i < availables.size(); ++i) {
            boolean find = false;
            for (int k = 0; k < roads.size(); ++k) {
                if (roads.get(k).getId() == availables.get(i).getId()) {
                    if (i == k) {
                        find = true;
                        break;
                    } else {
                        _DD("算路路线集合顺序有变动");
                        return true;
                    }
                }
            }
            if (!find) {
                _DD("算路路线集合有变动");
                return true;
            }
        }
        return false;
    }

    public void setRoads(List<RouteNavigator> roads) {
        this.roads = roads;
    }

}
