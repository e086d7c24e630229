/*
 * Picks the past trip destinations that best match a timed position: trips are filtered, clustered
 * by end point with TripGroup, scored against the current time and place, and the leading clusters
 * are returned as weighted results. classify tries a week-minute window first and uses a
 * same-kind-day, time-of-day window only when that yields nothing; detectSingleStop and
 * detectDominantStops are separate entry points. Each result carries its cluster's score as
 * weight, the summed score of all clusters, a kind code (1 single stop, 2 primary, 3 fallback, 4
 * dominant) and the cluster's trip count. Group scores are only meaningful after
 * TripGroup.updateScores runs for the same TimedPoint.
 */
package com.prirevan.gooddriver.area.schedule;

import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类结果：一个停留点及其权重、占比、分类类型和行程数。
 */
public class StopResult
{
    /**
     * 停留点标识（位置 + 地址描述）
     */
    private StopKey stop;

    public StopKey getStop()
    {
        return stop;
    }

    /**
     * Sum of scores over every cluster considered, so weight divided by total gives this stop's
     * share; detectSingleStop sets both to the trip count.
     */
    private float total = 0;

    public StopResult setTotal(float _total)
    {
        total = _total;
        return this;
    }

    /**
     * 占比百分比（0~100）
     */
    public float getPercent()
    {
        // With total left at its default 0 the float division gives NaN or infinity, so setTotal
        // must be called first; weight 6 over total 10 gives 60.
        return weight / total * 100F;
    }

    /**
     * 当前权重
     */
    private float weight = 0F;

    public StopResult setWeight(float _weight)
    {
        weight = _weight;
        return this;
    }

    public float getWeight()
    {
        return weight;
    }

    /**
     * 停留点标识（位置 + 地址描述）
     */
    public StopResult(StopKey _stop)
    {
        stop = _stop;
    }

    /**
     * 构建主导目的地的分类结果，不符合条件时返回 null
     */
    private static StopResult buildStop(TripGroup tripGroup, GeoPoint position)
    {
        // 1. 少于 3 条记录则不计
        if (tripGroup.getTripCount() < 3)
            return null;

        // Stays null, rejecting the group, when the current position is within 300 m of the
        // representative end (distance class 1).
        StopResult result = null;

        // 2. 当前位置在终点附近则不计；距离很远时要求有行程从当前位置附近出发
        switch (TripRecord.classifyDistance(tripGroup.getRepresentative().getEndPosition(), position))
        {
            // More than 30 km from the destination: accepted only if some trip in the group
            // started near the current position, as tested by GeoPoint.isNearby.
            case -1:
                for (TripRecord trip : tripGroup.getTrips())
                {
                    if (trip.getStartPosition().isNearby(position))
                    {
                        result = new StopResult(tripGroup.getLastTrip().toStopKey());
                        break;
                    }
                }
                break;
            // Between 300 m and 30 km from the destination the group is accepted with no further
            // check.
            case 0:
                result = new StopResult(tripGroup.getLastTrip().toStopKey());
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 先按一周内的时间窗口分类，不命中时按同类日期的时刻差分类。
     */
    public static List<StopResult> classify(List<TripRecord> trips, TimedPoint timedPoint)
    {
        // The fallback runs only when the primary path returns null; the two result lists are
        // never merged.
        List<StopResult> results = classifyPrimary(trips, timedPoint);
        if (results == null)
            results = classifyFallback(trips, timedPoint);
        return results;
    }

    private static List<StopResult> classifyEntries(List<TripRecord> filteredTrips, List<TripRecord> entries,
            TimedPoint timedPoint, boolean requireFiveSamples)
    {
        // The primary path needs 3 entries and the fallback 5; the same minimum also gates each
        // winning group's trip count below.
        int minimumSamples = requireFiveSamples ? 5 : 3;
        
        // 样本不足
        if (entries == null || entries.size() < minimumSamples)
            return null;

        // 分组记录（模糊匹配）
        List<TripGroup> groups = TripGroup.groupTrips(entries);

        // 计算每组得分和总得分
        float totalScore = 0;
        for (TripGroup group : groups)
        {
            group.updateScores(timedPoint);
            totalScore += group.getTotalScore();
        }

        // 找到第一大和第二大的组
        TripGroup first = null;
        float firstPercent = 0;

        // Only positive scores qualify, and the strict comparison keeps the earlier group on ties.
        for (TripGroup group : groups)
        {
            float percent = group.getTotalScore();
            if (percent > 0)
            {
                if (first == null || first.getTotalScore() < percent)
                    first = group;
            }
        }

        TripGroup second = null;
        float secondPercent = 0;

        for (TripGroup group : groups)
        {
            if (group == first)
                continue;

            float percent = group.getTotalScore();
            if (percent > 0)
            {
                if (second == null || second.getTotalScore() < percent)
                    second = group;
            }
        }

        // 没有得分大于 0 的组
        if (first == null)
            return null;

        // Example: group scores 6, 3 and 1 give total 10, so firstPercent is 60 and secondPercent
        // 30.
        firstPercent = first.getTotalScore() / totalScore * 100;

        // 第二大的目的地
        if (second != null)
            secondPercent = second.getTotalScore() / totalScore * 100;

        List<TripGroup> winners = new ArrayList<>();

        // 防误判规则判断哪些为第一或者第二停留点
        if (firstPercent >= 50 && firstPercent - secondPercent >= 30)
        {
            // With 60 and 30 the gap is exactly 30, so only the first wins; with 45 and 40 the
            // first rule fails but their sum 85 passes the 80 rule, so both win.
            winners.add(first);
        } else if (firstPercent + secondPercent >= 80)
        {
            winners.add(first);
            if (second != null)
                winners.add(second);
        }

        // Walking backwards lets remove(i) drop a group without shifting the indices still to be
        // visited.
        for (int i = winners.size() - 1; i >= 0; i--)
        {
            TripGroup g = winners.get(i);
            // 次数足够且当前位置不在该目的地附近
            boolean tripsNearToDestination = g.getTripCount() >= minimumSamples
                    && !TripRecord.isNear(timedPoint.getPosition(), g.getRepresentative().getEndPosition());
            // A group survives only when it has enough trips, the current position is more than
            // 300 m from its mean end, and its latest trip is no more than 30 days before the
            // current time.
            if (tripsNearToDestination)
            {
                TripRecord lastTrip = g.getLastTrip();
                boolean lastTripRecent = true;
                if (!requireFiveSamples)
                {
                    // Primary path only: the latest trip in the whole unfiltered history that ends
                    // near this group's stop decides recency, so a recent trip outside the time
                    // window still counts; the fallback passes null here and never reaches this
                    // loop.
                    for (int j = filteredTrips.size() - 1; j >= 0; j--)
                    {
                        if (filteredTrips.get(j).isNearStop(g.getLastTrip()))
                        {
                            lastTrip = filteredTrips.get(j);
                            break;
                        }
                    }
                }
                // dayOffset truncates to whole days and is negative for trips after the current
                // time, which therefore always pass.
                if (lastTrip.dayOffset(timedPoint.getTime()) > 30)
                    lastTripRecent = false;
                if (lastTripRecent)
                    continue;
            }
            winners.remove(i);
        }

        if (winners.isEmpty())
            return null;

        List<StopResult> results = new ArrayList<>();

        for (TripGroup g : winners)
        {
            StopResult result = new StopResult(g.getLastTrip().toStopKey());
            result.setTotal(totalScore);
            result.setWeight(g.getTotalScore());
            // Kind 2 marks the week-window path, 3 the time-of-day fallback.
            result.setKind(requireFiveSamples ? 3 : 2);
            result.setTripCount(g.getTripCount());
            results.add(result);
        }

        return results;
    }

    private int kind;
    private int tripCount = 0;

    StopResult setKind(int _kind)
    {
        kind = _kind;
        return this;
    }

    StopResult setTripCount(int _tripCount)
    {
        tripCount = _tripCount;
        return this;
    }

    /**
     * 找到单停留点：
     * 条件：
     * 1. 单停留点
     * 2. 时间不远
     */

    public static StopResult detectSingleStop(List<TripRecord> filteredTrips, TimedPoint timedPoint)
    {
        if (filteredTrips == null || filteredTrips.size() < 2)
        {
            return null;
        }

        boolean returnOnly = true;
        GeoPoint firstEnd = filteredTrips.get(0).toStopKey().getPosition();
        for (int i = 1; i < filteredTrips.size(); i++)
        {
            // Every trip is compared with the first trip's end stop, not with one another, so all
            // must lie near that single stop.
            if (!filteredTrips.get(i).isNearStop(filteredTrips.get(0)))
            {
                returnOnly = false;
                break;
            }
        }

        if (!returnOnly)
        {
            return null;
        }

        // Nothing is returned when the current position is already within 300 m of that stop.
        if (TripRecord.isNear(firstEnd, timedPoint.getPosition()))
        {
            return null;
        }

        for (TripRecord tr : filteredTrips)
        {
            // The first trip whose start time of day is within 60 minutes of the current time,
            // whatever its date, supplies the stop key; the percent of this result is always 100.
            if (tr.minuteOfDayDiff(timedPoint.getTime()) <= 60)
            {
                // 单一目的地：以行程数作为权重和总数
                int count = filteredTrips.size();
                StopResult result = new StopResult(tr.toStopKey());
                result.setWeight(count);
                result.setTotal(count);
                result.setKind(1);
                result.setTripCount(count);
                return result;
            }
        }
        return null;
    }

    /*
     * 按得分占比找主导目的地：
     * 第一名占比 ≥ 20% 时输出，第二名占比 ≥ 20% 且与第一名差距 < 30% 时一并输出。
     */
    public static List<StopResult> detectDominantStops(List<TripRecord> timeWindowTrips, TimedPoint timedPoint)
    {
        // groupTrips returns null for a null or empty list, so this check covers both.
        List<TripGroup> groups = TripGroup.groupTrips(timeWindowTrips);
        if (groups == null || groups.isEmpty())
            return null;

        // 计算总得分和各组得分
        float total = 0;
        for (TripGroup group : groups)
        {
            group.updateScores(timedPoint);
            total += group.getTotalScore();
        }

        // 找到第一大和第二大的组
        TripGroup first = null;
        // Unlike classifyEntries, zero-score groups can be picked here; the total check below
        // rejects the case where every score is zero.
        for (TripGroup group : groups)
        {
            if (first == null || first.getTotalScore() < group.getTotalScore())
                first = group;
        }

        TripGroup second = null;
        for (TripGroup group : groups)
        {
            if (group == first)
                continue;
            if (second == null || second.getTotalScore() < group.getTotalScore())
                second = group;
        }

        if (first == null || total <= 0)
            return null;

        float firstPercent = first.getTotalScore() / total * 100;

        // 防误判：第一大目的地不足 20% 则不输出
        if (firstPercent < 20)
            return null;

        List<StopResult> results = new ArrayList<>();

        // 输出第一大目的地
        StopResult result = buildStop(first, timedPoint.getPosition());
        if (result != null)
        {
            result.setWeight(first.getTotalScore());
            result.setTotal(total);
            result.setKind(4);
            result.setTripCount(first.getTripCount());
            results.add(result);
        }

        // 第二大目的地：≥ 20% 且 差距 < 30%（防误判）
        if (second != null)
        {
            float secondPercent = second.getTotalScore() / total * 100;
            // Example: 40% and 25% pass (25 ≥ 20, gap 15 < 30); 55% and 22% fail on a gap of 33.
            if (secondPercent >= 20 && firstPercent - secondPercent < 30)
            {
                result = buildStop(second, timedPoint.getPosition());
                if (result != null)
                {
                    result.setWeight(second.getTotalScore());
                    result.setTotal(total);
                    result.setKind(4);
                    result.setTripCount(second.getTripCount());
                    results.add(result);
                }
            }
        }

        // buildStop may drop either group, so an empty list is reported as null.
        return results.isEmpty() ? null : results;
    }

    /**
     * 主路径：按一周内的时间差（≤ 60 分钟）筛选行程后分类。
     */
    private static List<StopResult> classifyPrimary(List<TripRecord> allTrips, TimedPoint timedPoint)
    {
        return classifyEntries(allTrips, TripRecord.filterByTimeWindow(allTrips, timedPoint), timedPoint, false);
    }

    /**
     * 备用路径：按同类日期的时刻差（≤ 90 分钟）筛选行程后分类。
     */
    private static List<StopResult> classifyFallback(List<TripRecord> allTrips, TimedPoint timedPoint)
    {
        // filteredTrips is null here, which classifyEntries tolerates because it reads that list
        // only when requireFiveSamples is false.
        return classifyEntries(null, TripRecord.filterByHourGap(allTrips, timedPoint), timedPoint, true);
    }

    @Override
    public String toString()
    {
        return "w=" + NumberFormatter.formatShortest3(getWeight()) + ",p=" + NumberFormatter.formatShortest3(getPercent())
                + ",t=" + kind + ",s=" + tripCount + "," + stop;
    }
}
