/*
 * Models a stretch of route with slow or congested traffic: its name, length in metres, expected
 * time in seconds, traffic state 1–4, start offset along the route, and other pieces merged into
 * it as sub-roads. Roads are built three ways: parseFromText reads a Chinese traffic sentence,
 * buildFromGuidesAndTraffic overlays traffic intervals on guide intervals through mergeSegments,
 * and extractMainRoads picks up to two named guide roads. The static list helpers then merge,
 * dedupe by name, filter by length and distance, and compare lists by name. describeRoad and
 * getTotalLength fold the sub-roads' lengths into the parent.
 */
package com.prirevan.gooddriver.calendar2;

import android.text.TextUtils;

import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.prirevan.gooddriver.model.bean.USER_NAVI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NaviRoad implements Serializable {

    private static final int STATE_NORMAL = 1;

    private static final int STATE_SLOWLY = 2;

    private static final int STATE_CONGESTION = 3;

    private static final int STATE_SERIOUS_CONGESTION = 4;

    private String name = null;

    private int length = 0; // 米

    private int time = 0; // 秒

    /**
     * Defaults to congestion, so roads from extractMainRoads, which never call setState, report
     * STATE_CONGESTION.
     */
    private int state = STATE_CONGESTION;

    /**
     * mergeSegments sets this to the containing guide's start, and extractMainRoads to the summed
     * length of earlier guides.
     */
    private int distance = 0; // 米，导航途中距离

    /**
     * Filled by mergeSegments through addSubRoad and null until the first call. Only the direct
     * sub-roads' own lengths count in getTotalLength and describeRoad.
     */
    private List<NaviRoad> subRoads = null;

    public NaviRoad() {

    }

    /**
     * Deep-copies sub-roads recursively. A sub-road that is the source itself becomes a reference
     * to this copy instead of recursing forever. filterByDistance returns such copies, so callers
     * can change them without touching the input.
     */
    public NaviRoad(NaviRoad other) {
        this.name = other.name;
        this.length = other.length;
        this.time = other.time;
        this.state = other.state;
        this.distance = other.distance;
        if (other.subRoads == null)
            this.subRoads = null;
        else {
            this.subRoads = new ArrayList<NaviRoad>();
            for (NaviRoad subRoad : other.subRoads) {
                if (subRoad == other)
                    subRoads.add(this);
                else
                    subRoads.add(new NaviRoad(subRoad));
            }
        }
    }

    private static int maxInt(int a, int b) {
        return a < b ? b : a;
    }

    /**
     * Tries three sentence shapes in order. Returns null for null text, for text matching none of
     * them, or when any step throws (the exception is printed). A '前方…畅通' sentence gives a normal
     * road of length 0 named by the whole text. The other two shapes name the road by the text
     * with its length and time phrases cut out.
     */
    public static NaviRoad parseFromText(String text) {
        if (text == null)
            return null;
        try {
            int state = STATE_NORMAL;
            int length;
            {
                Matcher matcher = Pattern.compile("前方，[到]?\\D+，畅通").matcher(text);
                if (matcher.find()) {
                    length = 0;
                } else {
                    String sub;
                    {
                        int start, end;
                        String name;
                        {
                            sub = "，预计通行时间[0-9]+分钟";
                            // Ahead-of-you report with an optional distance, a road name, a length
                            // and a state, plus an optional travel-time clause kept in sub for the
                            // time step. Example: '前方500米处，XX路有1.2公里拥堵，预计通行时间5分钟' matches.
                            matcher = Pattern.compile("前方([0-9]+(\\.[0-9]+)?(米|(公里))处)?，?\\D*" + "有[0-9]+(\\.[0-9]+)?(米|(公里))(以上)?，?" + "((行驶畅通)|(行驶缓慢)|(拥堵)|(严重拥堵))(" + sub + ")?").matcher(text);
                            if (matcher.find()) {
                                // 严重拥堵 is tested before 拥堵 because it contains it. A sentence with
                                // neither congestion word nor 行驶畅通 is taken as slow.
                                state = text.contains("严重拥堵") ? STATE_SERIOUS_CONGESTION : text.contains("拥堵") ? STATE_CONGESTION : text.contains("行驶畅通") ? STATE_NORMAL : STATE_SLOWLY;
                                matcher = Pattern.compile("有[0-9]+(\\.[0-9]+)?(米|(公里))(以上)?，?").matcher(text);
                                if (matcher.find()) {
                                    start = matcher.start();
                                    end = matcher.end();
                                    // In the example, cutting '有1.2公里' gives the name
                                    // '前方500米处，XX路拥堵，预计通行时间5分钟'. The length becomes
                                    // (int)(1.2f*1000) = 1200.
                                    name = text.substring(0, start) + text.substring(end, text.length());
                                    String group = matcher.group().replace("有", "").replace("，", "");
                                    group = group.replace("以上", "");
                                    length = group.contains("公里") ? (int) (Float.parseFloat(group.replace("公里", "")) * 1000) : Integer.parseInt(group.replace("米", ""));
                                } else
                                    throw new RuntimeException();
                            } else {
                                // Passing-through report: the current slow or congested segment
                                // with its length and an optional '预计需要N分钟' clause. This shape has
                                // no normal state.
                                sub = "，预计需要[0-9]+分钟";
                                matcher = Pattern.compile("正在通过((行驶缓慢)|(拥堵)|(严重拥堵))路段" + "，长度[0-9]+(\\.[0-9]+)?(米|(公里))" + "(" + sub + ")?").matcher(text);
                                if (matcher.find()) {
                                    state = text.contains("严重拥堵") ? STATE_SERIOUS_CONGESTION : text.contains("拥堵") ? STATE_CONGESTION : STATE_SLOWLY;
                                    matcher = Pattern.compile("，长度[0-9]+(\\.[0-9]+)?(米|(公里))").matcher(text);
                                    if (matcher.find()) {
                                        start = matcher.start();
                                        end = matcher.end();
                                        name = text.substring(0, start) + text.substring(end, text.length());
                                        String group = matcher.group().replace("，长度", "");
                                        length = group.contains("公里") ? (int) (Float.parseFloat(group.replace("公里", "")) * 1000) : Integer.parseInt(group.replace("米", ""));
                                    } else
                                        throw new RuntimeException();
                                } else
                                    return null;
                            }
                            {
                                int time;
                                // Cuts the time clause chosen above out of the name and converts
                                // its minutes to seconds. In the example the name becomes
                                // '前方500米处，XX路拥堵' and time is 5*60 = 300; without the clause, time
                                // stays 0.
                                matcher = Pattern.compile(sub).matcher(name);
                                if (matcher.find()) {
                                    name = name.substring(0, matcher.start()) + name.substring(matcher.end(), name.length());
                                    matcher = Pattern.compile("[0-9]+").matcher(matcher.group());
                                    if (matcher.find())
                                        time = Integer.parseInt(matcher.group()) * 60;
                                    else
                                        throw new RuntimeException();
                                } else
                                    time = 0;
                                NaviRoad road = new NaviRoad();
                                road.setName(name);
                                road.setState(state);
                                road.setLength(length);
                                road.setTime(time);
                                return road;
                            }
                        }
                    }
                }
            }
            {
                // Reached only from the 畅通 shape, with length 0 and state still STATE_NORMAL.
                NaviRoad road = new NaviRoad();
                road.setName(text);
                road.setState(state);
                road.setLength(length);
                road.setTime(0);
                return road;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Concatenates each route's getSegmentsWithin3km list in route order and skips null lists,
     * then drops later roads whose name repeats an earlier one. Returns null if routes is null or
     * every list was null. The result holds the same objects, not copies.
     */
    public static List<NaviRoad> mergeRoadLists(List<NaviRoute> routes) {
        if (routes == null)
            return null;
        List<NaviRoad> result = null;
        for (NaviRoute route : routes) {
            List<NaviRoad> tmpList = route.getSegmentsWithin3km();
            if (tmpList != null) {
                if (result == null)
                    result = new ArrayList<NaviRoad>();
                result.addAll(tmpList);
            }
        }
        removeDuplicateRoads(result);
        return result;
    }

    /**
     * Keeps copies of roads whose total length, sub-roads included, is at least 500 m, and falls
     * back to 300 m only if none qualify. A positive distance also requires getDistance() <=
     * distance; zero or below skips that check. Example: lengths 400 and 350 in range fail the 500
     * m pass, so both are kept by the 300 m pass.
     */
    public static List<NaviRoad> filterByDistance(List<NaviRoad> rds, int distance) {
        if (rds == null)
            return null;
        if (distance > 0) {
            // >= 500
            List<NaviRoad> tmpRoads = new ArrayList<NaviRoad>();
            for (NaviRoad rd : rds) {
                if (rd.getDistance() <= distance && !rd.isLengthBelow(500))
                    tmpRoads.add(new NaviRoad(rd));
            }
            if (tmpRoads.isEmpty()) {
                // >= 300
                for (NaviRoad rd : rds) {
                    if (rd.getDistance() <= distance && !rd.isLengthBelow(300))
                        tmpRoads.add(new NaviRoad(rd));
                }
            }
            return tmpRoads;
        } else {
            // >= 500
            List<NaviRoad> tmpRoads = new ArrayList<NaviRoad>();
            for (NaviRoad rd : rds) {
                if (!rd.isLengthBelow(500))
                    tmpRoads.add(new NaviRoad(rd));
            }
            if (tmpRoads.isEmpty()) {
                // >= 300
                for (NaviRoad rd : rds) {
                    if (!rd.isLengthBelow(300))
                        tmpRoads.add(new NaviRoad(rd));
                }
            }
            return tmpRoads;
        }
    }

    /**
     * Lays traffic statuses and guides end to end as cumulative offsets from 0, so lengths 800 and
     * 1500 give [0,800) and [800,2300). It then hands both lists to mergeSegments. Returns null if
     * either input is null.
     */
    public static List<NaviRoad> buildFromGuidesAndTraffic(List<AMapNaviGuide> guides, List<AMapTrafficStatus> traffics) {
        if (guides == null || traffics == null)
            return null;
        int last = 0;
        List<TrafficInterval> nRdTList = new ArrayList<TrafficInterval>();
        for (AMapTrafficStatus traffic : traffics) {
            int max = last + traffic.getLength();
            nRdTList.add(new TrafficInterval(last, max, traffic.getStatus()));
            last = max;
        }
        last = 0;
        List<GuideInterval> nRoadList = new ArrayList<GuideInterval>();
        for (AMapNaviGuide guide : guides) {
            int max = last + guide.getLength();
            nRoadList.add(new GuideInterval(last, max, guide.getName()));
            last = max;
        }
        List<NaviRoad> rds = mergeSegments(nRdTList, nRoadList);
        return rds;
    }

    private static int minInt(int a, int b) {
        return a < b ? a : b;
    }

    /**
     * Makes one road per guide with its name, length and start offset, then orders the roads with
     * TimeWindowComparator. It takes the first two with non-empty, different names; comparing only
     * with rds.get(0) is enough because the loop stops at two. Returns 0 to 2 roads, ordered by
     * offset.
     */
    public static List<NaviRoad> extractMainRoads(List<AMapNaviGuide> guides) {
        if (guides == null)
            return null;
        List<NaviRoad> list = new ArrayList<NaviRoad>();
        for (int index = 0, distance = 0; index < guides.size(); index++) {
            NaviRoad road = new NaviRoad();
            road.setName(guides.get(index).getName());
            road.setLength(guides.get(index).getLength());
            road.setDistance(distance);
            list.add(road);
            distance += guides.get(index).getLength();
        }
        Collections.sort(list, new TimeWindowComparator());
        // 查找两条主路
        List<NaviRoad> rds = new ArrayList<NaviRoad>();
        for (NaviRoad rd : list) {
            if (TextUtils.isEmpty(rd.getName2()))
                continue;
            if (!rds.isEmpty() && rd.getName2().equals(rds.get(0).getName2()))
                continue;
            rds.add(rd);
            if (rds.size() >= 2)
                break;
        }
        // distance排序
        Collections.sort(rds, new DistanceComparator());
        return rds;
    }

    private void addSubRoad(NaviRoad road) {
        if (road == this)
            throw new IllegalArgumentException("UserNaviRoad addExtra: cannot");
        if (subRoads == null)
            subRoads = new ArrayList<NaviRoad>();
        subRoads.add(road);
    }

    /**
     * Null and empty count as equal. Otherwise the lists match only if they have the same size and
     * pairwise equal names in order; state and length are ignored.
     */
    public static boolean isSameRoadList(List<NaviRoad> array1, List<NaviRoad> array2) {
        if (array1 == null || array1.isEmpty())
            return array2 == null || array2.isEmpty();
        if (array2 == null)
            return false;
        if (array1.size() == array2.size()) {
            for (int i = 0; i < array1.size(); i++) {
                if (!(array1.get(i).hasSameName(array2.get(i))))
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Emits one piece for each overlap of a slow-or-worse traffic interval with a guide, folds
     * pieces into sub-roads, and drops short results. Both lists' positions are rebuilt from their
     * getLength values, starting at 0.
     */
    private static List<NaviRoad> mergeSegments(List<TrafficInterval> nRdTList, List<GuideInterval> nRoadList) {
        if (nRdTList == null || nRoadList == null)
            return null;
        // 先按状态切割路段（数量可能增多，也可能不变），然后切割分段中的路段名称
        List<NaviRoad> rds = new ArrayList<NaviRoad>();
        for (int trafficIndex = 0, min1 = 0, max1; trafficIndex < nRdTList.size(); trafficIndex++, min1 = max1) {
            TrafficInterval nStatus = nRdTList.get(trafficIndex);
            max1 = min1 + nStatus.getLength();
            // 只处理行驶缓慢及更差的路况
            if (nStatus.getStatus() < 2)
                continue;
            int index2 = -1; // 路段
            // Pieces start at the guide containing the traffic start and continue until the guide
            // containing its end. Example: traffic [800,2300) with A [0,1000) and B [1000,3000)
            // gives A length min(1000,2300)-max(800,0) = 200, then B length 1300, then breaks.
            for (int guideIndex = 0, min2 = 0, max2; guideIndex < nRoadList.size(); guideIndex++, min2 = max2) {
                GuideInterval nRoad = nRoadList.get(guideIndex);
                max2 = min2 + nRoad.getLength();
                // 必须在某一个路段内，才需要添加拥堵路况
                if ((min1 >= min2 && min1 < max2))
                    index2 = guideIndex;
                if (index2 != -1) {
                    NaviRoad rd = new NaviRoad();
                    // Uses the guide start, not the traffic start, so several traffic intervals in
                    // one guide share a distance, which the grouping below relies on.
                    rd.setDistance(min2);
                    rd.setName(nRoad.getName());
                    rd.setState(nStatus.getStatus());
                    rd.setLength(minInt(max2, max1) - maxInt(min1, min2));
                    rds.add(rd);
                }
                if (max1 > min2 && max1 <= max2)
                    break;// 路况区间在此路段内结束
            }
        }
        // subRoads
        if (rds.size() >= 2) {
            // For each piece, finds the last later piece with the same distance or name. Every
            // piece between them, that one included, moves into its sub-roads; each removal is at
            // pieceIndex + 1 as the list closes up. Example: [A@0, B@1000, A@0] becomes A with
            // sub-roads B and A.
            for (int pieceIndex = 0; pieceIndex < rds.size(); ) {
                NaviRoad rd1 = rds.get(pieceIndex);
                int pos = -1;
                for (int laterIndex = pieceIndex + 1; laterIndex < rds.size(); laterIndex++) {
                    NaviRoad rd2 = rds.get(laterIndex);
                    if (rd1.getDistance() == rd2.getDistance() || rd1.hasSameName(rd2))
                        pos = laterIndex;
                }
                if (pos > 0) {
                    int length = pos - pieceIndex;
                    for (int i = 0; i < length; i++)
                        rd1.addSubRoad(rds.remove(pieceIndex + 1));
                }
                pieceIndex++;// 下一数据
            }
        }
        // 去除小于300米的拥堵
        for (int index = rds.size() - 1; index >= 0; index--) {
            NaviRoad rd = rds.get(index);
            if (rd.isLengthBelow(300))
                rds.remove(index);
        }
        return rds;
    }

    /**
     * Keeps the earliest road of each name. Walking from the end, a road is removed if any earlier
     * road has the same name; null names count as equal. Example: A,B,A,C,B becomes A,B,C.
     */
    private static void removeDuplicateRoads(List<NaviRoad> rds) {
        if (rds == null || rds.isEmpty())
            return;
        for (int index1 = rds.size() - 1; index1 >= 0; index1--) {
            NaviRoad rd1 = rds.get(index1);
            for (int index2 = 0; index2 < index1; index2++) {
                NaviRoad rd2 = rds.get(index2);
                if (rd1.hasSameName(rd2)) {
                    rds.remove(index1);
                    break;
                }
            }
        }
    }

    private boolean isLengthBelow(int value) {
        return getTotalLength() < value;
    }

    /**
     * Sorts lengths by state into buckets: length_1 slow, length_4 congestion, length_2 serious,
     * with any other state counted as serious. The road's own length and each sub-road's own
     * length are added. The largest bucket picks the label; ties with serious go to serious, and a
     * slow–congestion tie goes to congestion. Example: own congestion 400 plus a slow sub-road of
     * 600 gives 行车缓慢 followed by formatDistance(1000).
     */
    public String describeRoad() {
        int length_1, length_2, length_4;
        {
            int state = getState();
            switch (state) {
                // 逻辑：拥堵长度+行驶缓慢长度+严重拥堵长度谁最大，就是哪个拥堵
                case NaviRoad.STATE_SLOWLY:
                    length_1 = length;
                    length_2 = 0;
                    length_4 = 0;
                    break;
                case NaviRoad.STATE_CONGESTION:
                    length_1 = 0;
                    length_2 = 0;
                    length_4 = length;
                    break;
                case NaviRoad.STATE_SERIOUS_CONGESTION:
                default:
                    length_1 = 0;
                    length_2 = length;
                    length_4 = 0;
                    break;
            }
        }
        if (subRoads != null && !subRoads.isEmpty()) {
            for (NaviRoad subRoad : subRoads) {
                int state = subRoad.getState();
                switch (state) {
                    // 逻辑：拥堵长度+行驶缓慢长度+严重拥堵长度谁最大，就是哪个拥堵
                    case NaviRoad.STATE_SLOWLY:
                        length_1 += subRoad.getLength2();
                        break;
                    case NaviRoad.STATE_CONGESTION:
                        length_4 += subRoad.getLength2();
                        break;
                    case NaviRoad.STATE_SERIOUS_CONGESTION:
                    default:
                        length_2 += subRoad.getLength2();
                        break;
                }
            }
        }
        String description = null;
        // 行驶缓慢大于拥堵
        if (length_1 > length_4) {
            // 行驶缓慢大于严重拥堵
            if (length_1 > length_2)
                description = "行车缓慢";
            else
                description = "严重拥堵";
        } else {
            // 拥堵大于严重拥堵
            if (length_4 > length_2)
                description = "拥堵";
            else
                description = "严重拥堵";
        }
        description += USER_NAVI.formatDistance(length_1 + length_4 + length_2);
        return description;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Returns false for a null other, and true when both names are null.
     */
    public boolean hasSameName(NaviRoad other) {
        return other != null && (name == null ? other.getName2() == null : name.equals(other.getName2()));
    }

    public int getDistance() {
        return distance;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLength2() {
        return length;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Counts only direct sub-roads; their own sub-roads are not added.
     */
    public int getTotalLength() {
        int length = this.length;
        if (subRoads != null && !subRoads.isEmpty()) {
            for (NaviRoad subRoad : subRoads)
                length += subRoad.getLength2();
        }
        return length;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getNameWithDescription() {
        return name + "，" + describeRoad();
    }

    public String getName2() {
        return name;
    }

    public int getState() {
        return state;
    }

    /**
     * Any state other than 2–4, STATE_NORMAL included, gets the serious-congestion text, like
     * describeRoad's default bucket.
     */
    public String getStateText() {
        switch (getState()) {
            case STATE_CONGESTION:
                return "拥堵";
            case STATE_SERIOUS_CONGESTION:
                return "严重拥堵";
            case STATE_SLOWLY:
                return "行车缓慢";
        }
        return "严重拥堵";
    }

    public int getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "name=" + name + ";distance=" + distance + ";length=" + length + ";time=" + time + ";state=" + state;
    }
}
