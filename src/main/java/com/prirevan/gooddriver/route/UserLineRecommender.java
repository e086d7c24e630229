/*
 * Predicts which saved route a trip starting now at a given location is heading for.
 * recommendLines loads the current user's address statistics, the trip records for the current
 * time and the analysis limits, fills a recommender and calls recommendFor. recommendCandidates
 * keeps only the records starting near the point and derives likely stops from them. The stops
 * come from a single detected stop, a classification, or, when fallback is allowed, the dominant
 * stops of all records after filtering by removeUnmatched. matchLines then maps each stop to the
 * saved line ending near it whose start is closest, and returns loaded RoutePlanner groups. Any
 * stage that finds nothing yields null.
 */
package com.prirevan.gooddriver.route;

import com.prirevan.gooddriver.database.analyze.AnalyzeDatabaseAgent;
import com.prirevan.gooddriver.cache.user.UserProfileStore;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.calendar2.RouteBase;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.navi.route.helper.RouteLoader;
import com.prirevan.gooddriver.area.schedule.AreaSchedule;
import com.prirevan.gooddriver.area.schedule.PercentResult;
import com.prirevan.gooddriver.area.schedule.RouteGroups;
import com.prirevan.gooddriver.area.schedule.StopResult;
import com.prirevan.gooddriver.area.schedule.TimedPoint;
import com.prirevan.gooddriver.area.schedule.TripRecord;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 线路推荐
 */

public class UserLineRecommender {

    private static void logDebug(String message) {
        LogHelper.d("UserLineRecommend", message);
    }

    /**
     * Every message goes to the debug log; it is also written to the log file only when save is
     * true.
     */
    private static void logMessage(String tips, boolean save) {
        logDebug(tips);
        if (save) LogHelper.write(tips);
    }

    private static void removeUnmatched(final List<StopResult> stopList,
                                        final List<AreaSchedule> blockList,
                                        final TimedPoint fromPoint,
                                        final float limit) {
        StopResult stop;

        if (stopList == null) return;

        // Walks backwards so that remove(i) never shifts an entry that has not been visited yet.
        for (int i = stopList.size() - 1; i >= 0; --i) {
            stop = stopList.get(i);
            // A stop survives only if its percent is at least the limit and either reaches 80 or
            // its area schedule is missing or congested at the start time. With a limit of 60, a
            // stop at 85 stays. A stop at 70 whose schedule exists and is not congested is
            // removed. A stop at 50 is removed.
            if (!(stop.getPercent() < limit)) {
                if (!(stop.getPercent() < 80)) continue;
                AreaSchedule schedule = AreaSchedule.findByLocationKey(blockList, stop.getStop());
                if ((schedule == null) || schedule.isCongested(fromPoint.getTime())) continue;
            }
            stopList.remove(i);
        }
    }

    /**
     * 两点相距不超过500时返回地点2，否则返回地点1
     *
     * @param location1 地点1
     * @param location2 地点2
     * @return 选中的点
     */
    public static GeoPoint nearerPoint(GeoPoint location1, GeoPoint location2) {
        // Returns location1 when location2 is null; otherwise location1 must be non-null for
        // distanceTo.
        if (location2 == null) return location1;

        // A distance of 320 returns location2; a distance of 750 keeps location1.
        if (!(location1.distanceTo(location2) <= 500)) return location1;

        return location2;
    }

    public static RoutePlanner recommendFirstLine(List<RouteBase> lines, GeoPoint location, boolean enableFallback) {
        RouteGroups groups = recommendLines(lines, location, enableFallback);
        // Takes the first planner of the recommended group; the result is null whenever
        // recommendLines finds nothing.
        if (groups != null) return groups.getGroups().get(0);
        return null;
    }

    private static RouteGroups matchLines(List<StopResult> stopList,
                                          TimedPoint fromPoint,
                                          List<RouteBase> lines) {
        // Both inputs must be non-empty; otherwise there is nothing to match.
        if ((stopList == null) || stopList.isEmpty()) return null;
        if ((lines == null) || lines.isEmpty()) return null;

        List<RouteBase> groupList = new ArrayList<>();

        double minDistance, distance;
        RouteBase nearestLine;
        boolean near;
        for (StopResult sr : stopList) {
            nearestLine = null;
            near = false;
            // The -1 is never compared on its own, because the nearestLine == null test picks the
            // first candidate.
            minDistance = -1;
            for (RouteBase i : lines) {
                // Only lines whose end location is near the stop are considered.
                if (!i.getEndLocation().isNear(sr.getStop())) continue;

                distance = i.getBeginLocation().getPosition().distanceTo(fromPoint.getPosition());
                if ((nearestLine == null) || (distance < minDistance)) {
                    minDistance = distance;
                    nearestLine = i;
                    // Stops scanning at the first new nearest line within 300. Begin distances of
                    // 800 then 250 pick the second line as type 1 and skip the rest.
                    if (distance <= 300) {
                        near = true;
                        break;
                    }
                }
            }

            if (nearestLine == null) continue;

            // 1：起点相距300以内，2：相距较远
            nearestLine.setType(near ? 1 : 2);

            // Single-type lines take precedence. Once the list starts with a single line, only
            // single lines not already present are added. A single line arriving while the list
            // holds other lines clears it first. Non-single lines are appended without a duplicate
            // check.
            if (!groupList.isEmpty()) {
                if (groupList.get(0).isTypeSingle()) {
                    if ((!nearestLine.isTypeSingle()) || (groupList.contains(nearestLine))) {
                        continue;
                    }
                } else if (nearestLine.isTypeSingle()) {
                    groupList.clear();
                }
            }

            groupList.add(nearestLine);
        }

        // In a group of non-single lines, each line passing isNearLocation500 for the start
        // position is dropped and logged. The walk goes backwards so removal keeps indexes valid.
        if (!groupList.isEmpty() && !groupList.get(0).isTypeSingle()) {
            for (int i = groupList.size() - 1; i >= 0; --i) {
                RouteBase line = groupList.get(i);
                if (line.isNearLocation500(fromPoint.getPosition())) {
                    line = groupList.remove(i);
                    logMessage("陌生地方距离过近，不预测：" + line, true);
                }
            }
        }

        if (!groupList.isEmpty()) {
            List<RoutePlanner> groups = new ArrayList<>();
            for (RouteBase i : groupList) {
                // Each line is reloaded as a planner from its id and the type set above; selectAll
                // is called on single-type planners.
                RoutePlanner line = RouteLoader.loadRoute(i.getId(), i.getType());
                if (line.isTypeSingle()) {
                    line.selectAll();
                }
                groups.add(line);
            }
            return new RouteGroups(groups);
        }

        // Reached only when every stop failed to match a line; each stop is saved to the log for
        // later inspection.
        for (StopResult i : stopList) {
            logMessage("找不到路线：" + i.toString(), true);
        }

        return null;
    }

    public static RouteGroups recommendLines(List<RouteBase> lines,
                                             GeoPoint location,
                                             boolean enableFallback) {
        if ((lines == null) || lines.isEmpty()) return null;

        // All data is loaded for the logged-in user's id, and the current time is used for the
        // start point.
        int userId = UserHelper.getUserId();

        UserLineRecommender recommender = new UserLineRecommender(enableFallback);
        TimedPoint timedPoint = new TimedPoint(location, new Date());

        recommender.setLines(lines);

        recommender.setBlockList(AnalyzeDatabaseAgent.getAddressStatList(userId));
        // Trip records are queried with the start time in epoch milliseconds.
        recommender.setCandidates(AnalyzeDatabaseAgent.getRouteList(userId, timedPoint.getTime().getTime()));
        // The limit must be set before recommendFor, which checks it before any analysis.
        recommender.setLimit(UserProfileStore.getAnalysisParams());

        return recommender.recommendFor(timedPoint);
    }

    private List<RouteBase> lines;                      // 所有路线统记
    private List<AreaSchedule> blockList;               // 统记的地址

    private List<TripRecord> candidates = null;         // 候选路程
    private PercentResult limit = null;                 // 分析结果限制
    /**
     * When true, dominant stops are tried after classification fails, and stop logs are also saved
     * to the file.
     */
    private boolean allowFallback;

    public UserLineRecommender(boolean enableFallback) {
        this.allowFallback = enableFallback;
    }

    private RouteGroups recommendCandidates(TimedPoint fromPoint) {
        // All later steps work on the records that start near the current position.
        List<TripRecord> aliveRecords = TripRecord.filterByStart(candidates, fromPoint.getPosition());

        List<StopResult> stops;
        // A detected single stop takes priority over classification.
        StopResult sr = StopResult.detectSingleStop(aliveRecords, fromPoint);
        if (sr != null) {
            stops = new ArrayList<>();
            stops.add(sr);
        } else {
            stops = StopResult.classify(aliveRecords, fromPoint);
            if ((stops == null) && allowFallback) {
                // 未分析出终点时，从全部候选路程中取结果再过滤
                stops = StopResult.detectDominantStops(candidates, fromPoint);
                if (stops != null) {
                    for (StopResult i : stops) logDebug(i.toString());
                    // With no limit set, a default PercentResult supplies the threshold.
                    PercentResult percent = limit == null ? new PercentResult() : limit;
                    removeUnmatched(stops, blockList, fromPoint, percent.getPercent());
                    // An empty list after filtering becomes null, so no stops are logged.
                    if (stops.isEmpty()) stops = null;
                }
            }
        }

        if (stops != null) for (StopResult i : stops) logMessage(i.toString(), allowFallback);
        return matchLines(stops, fromPoint, lines);
    }

    public RouteGroups recommendFor(TimedPoint fromPoint) {
        if ((lines == null) || lines.isEmpty()) return null;

        // A null limit lets analysis run; a limit without a valid result stops it.
        if ((limit != null) && (!limit.hasValidResult())) return null;

        return recommendCandidates(fromPoint);
    }

    public void setLimit(PercentResult limit) {
        this.limit = limit;
    }

    public void setBlockList(List<AreaSchedule> schedules) {
        blockList = schedules;
        // AreaSchedule.mergePair runs on the stored list, so the list removeUnmatched looks up is
        // the merged one.
        AreaSchedule.mergePair(blockList);
    }

    public void setLines(List<RouteBase> lines) {
        this.lines = lines;
    }

    public void setCandidates(List<TripRecord> records) {
        candidates = records;
    }
}
