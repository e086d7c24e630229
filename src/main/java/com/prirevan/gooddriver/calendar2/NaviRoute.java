/*
 * Describes one navigation route: its typed points, calculation strategy, broadcast setting and
 * option bits, plus the path, length, time, road segments and guides taken from the AMap navigator
 * once a route has been calculated. fromBean and toBean map the route to and from the USER_NAVI
 * bean, while loadFromNavigator fills in the calculated part from the AMapNavi instance. The
 * route's label comes from a separate startPoint when one is set, and otherwise from the hint
 * segments built during loading. Proximity checks look up the end point or the last start point
 * and delegate to NaviPoint.isNearTo.
 */
package com.prirevan.gooddriver.calendar2;

import android.content.Context;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviLatLng;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;

import java.util.ArrayList;
import java.util.List;

public class NaviRoute {
    private String name;
    private int naviType;
    private int strategy;
    /**
     * Bit set of the FLAG_ constants. setFlag sets or clears one bit at a time, so the traffic,
     * 256 and 512 options never affect each other.
     */
    private int flags;
    private int broadcast;
    private final static int FLAG_TRAFFIC = 1;
    private final static int FLAG_OPTION_256 = 256;
    private final static int FLAG_OPTION_512 = 512;
    private List<NaviPoint> points = null;

    /**
     * Both stay -1 until they are set, for example by loadFromNavigator.
     */
    private int allLength = -1;
    private int allTime = -1;
    private List<NaviRoad> segments = null;
    private List<NaviRoad> hintSegments = null;
    private AMapNaviPath path;
    private List<AMapTrafficStatus> trafficStatuses;
    private List<AMapNaviGuide> guides;
    /**
     * Label point kept apart from the points list. It feeds getTitle, getDisplayName and
     * getStartLatLng, and clearStartPoints does not touch it.
     */
    private NaviPoint startPoint = null;

    public NaviRoute() {
        this.flags = 0;
    }

    public static NaviRoute fromBean(USER_NAVI bean) {
        if (bean == null) {
            return null;
        }

        NaviRoute rc = new NaviRoute();
        rc.setName(bean.getName());
        rc.setStrategy(bean.getCalStragegy());
        // Bean type 5 becomes naviType 2 and every other value becomes 1. toBean reverses this by
        // writing 3 for 1 and 5 for 2, so a bean type other than 3 or 5 comes back as 3.
        rc.setNaviType(bean.getUN_TYPE() != 5 ? 1 : 2);
        rc.setTrafficEnabled(bean.getUN_TRAFFIC());
        rc.setBroadcast(bean.getUN_BROADCAST());

        // If the bean has no point list, points stays null, and the point getters then return null
        // rather than an empty list.
        if (bean.getUSER_NAVI_POINTs() != null) {
            List<NaviPoint> points = new ArrayList<>();
            for (USER_NAVI_POINT pointBean : bean.getUSER_NAVI_POINTs()) {
                points.add(NaviPoint.fromBean(pointBean));
            }
            rc.setPoints(points);
        }

        return rc;
    }

    /**
     * Shallow copy: the new list is independent of the navigator's list but shares its elements. A
     * null list stays null.
     */
    public static List<AMapTrafficStatus> copyTrafficStatuses(List<AMapTrafficStatus> statuses) {
        if (statuses == null) {
            return null;
        }

        List<AMapTrafficStatus> rc = new ArrayList<>();
        rc.addAll(statuses);
        return rc;
    }

    /**
     * Same shallow copy as copyTrafficStatuses, applied to guide lists.
     */
    public static List<AMapNaviGuide> copyGuides(List<AMapNaviGuide> guides) {
        if (guides == null) {
            return null;
        }

        List<AMapNaviGuide> rc = new ArrayList<>();
        rc.addAll(guides);
        return rc;
    }

    private String getStartPointName() {
        return startPoint != null ? startPoint.getName() : null;
    }

    /**
     * Picks the hint segment with the greatest getLength2. The comparison is strict, so among
     * equal lengths the earliest segment wins. Returns null when there are no hint segments.
     */
    private String getLongestHintName() {
        if (hintSegments != null) {
            NaviRoad longest = null;
            for (NaviRoad seg : hintSegments) {
                if (longest == null || seg.getLength2() > longest.getLength2()) {
                    longest = seg;
                }
            }
            if (longest != null) {
                return longest.getName2();
            }
        }
        return null;
    }

    /**
     * Also true while allTime is still -1, before any path has been loaded.
     */
    public boolean isTimeUnder300() {
        return getAllTime() < 300;
    }

    /**
     * Adds a margin of 100: with byMeter 1000, an allLength of 1101 counts as longer but 1100 does
     * not.
     */
    public boolean isLongerThan(int byMeter) {
        return allLength > byMeter + 100;
    }

    private void setFlag(boolean enable, int flag) {
        if (enable) {
            addFlag(flag);
        } else {
            removeFlag(flag);
        }
    }

    /**
     * Removes type-1 entries from the points list in place. That list may be shared with routes
     * made by copyWithStrategy, and startPoint is not affected.
     */
    public void clearStartPoints() {
        removePointsOfType(1);
    }

    /**
     * Reads the path currently held by the AMapNavi instance; when there is none, every field
     * keeps its previous value. Segments combine the guide list with the path's traffic statuses,
     * while hint segments come from the guides alone. The guide and status lists are then stored
     * as copies.
     */
    public void loadFromNavigator(Context context) {
        AMapNavi navi = AMapNavi.getInstance(context);
        AMapNaviPath path = navi.getNaviPath();
        if (path != null) {
            setPath(path);
            setAllTime(path.getAllTime());
            setAllLength(path.getAllLength());

            List<AMapTrafficStatus> styles = path.getTrafficStatuses();
            List<AMapNaviGuide> guides = navi.getNaviGuideList();

            setSegments(NaviRoad.buildFromGuidesAndTraffic(guides, styles));
            setHintSegments(NaviRoad.extractMainRoads(guides));
            setGuides(copyGuides(guides));
            setTrafficStatuses(copyTrafficStatuses(styles));
        }
    }

    public boolean isNearEndPoint(double lat, double lng) {
        NaviPoint endPoint = getEndPoint();
        return endPoint != null && endPoint.isNearTo(lat, lng);
    }

    /**
     * Uses the last type-1 point, not the first, when several start points exist.
     */
    public boolean isNearStartPoint(double lat, double lng) {
        NaviPoint startPoint = getLastStartPoint();
        return startPoint != null && startPoint.isNearTo(lat, lng);
    }

    /**
     * Walks backwards so that removing an element does not shift the indices still to be visited.
     */
    private void removePointsOfType(int type) {
        if (points != null && points.size() > 0) {
            for (int i = points.size() - 1; i >= 0; i--) {
                if (points.get(i).getType() == type) {
                    points.remove(i);
                }
            }
        }
    }

    /**
     * Returns a new list that keeps the order of points. It is empty when nothing matches and null
     * only when points itself is null.
     */
    private List<NaviPoint> getPointsOfType(int type) {
        if (points != null) {
            List<NaviPoint> rc = new ArrayList<>();
            for (NaviPoint point : points) {
                if (point.getType() == type) {
                    rc.add(point);
                }
            }
            return rc;
        }
        return null;
    }

    private void addFlag(int flag) {
        this.flags = this.flags | flag;
    }

    private void removeFlag(int flag) {
        this.flags = this.flags & (~flag);
    }

    /**
     * True only when every bit of flag is set. For the single-bit constants used here, that is the
     * same as testing that one bit.
     */
    private boolean hasFlag(int flag) {
        return (this.flags & flag) == flag;
    }

    /**
     * Returns the first type-3 point in list order, or null.
     */
    public NaviPoint getEndPoint() {
        if (points != null) {
            for (NaviPoint point : points) {
                if (point.isEndPoint()) {
                    return point;
                }
            }
        }
        return null;
    }

    public List<NaviPoint> getEndPoints() {
        return getPointsOfType(3);
    }

    public boolean isTrafficEnabled() {
        return hasFlag(FLAG_TRAFFIC);
    }

    public boolean isEndNavi() {
        return getNaviType() == 3;
    }

    public boolean isStartNavi() {
        return getNaviType() == 1;
    }

    public boolean isViaNavi() {
        return getNaviType() == 2;
    }

    /**
     * A naviType other than 1 or 2 leaves the bean's type unset. Only the traffic bit of flags is
     * written, so the 256 and 512 options are lost in a round trip through the bean.
     */
    public USER_NAVI toBean() {
        USER_NAVI rc = new USER_NAVI();
        switch (getNaviType()) {
            case 1:
                rc.setUN_TYPE(3);
                break;
            case 2:
                rc.setUN_TYPE(5);
                break;
        }
        rc.setUN_NAME(getName());
        rc.setCalStragegy(getStrategy());
        rc.setUN_TRAFFIC(isTrafficEnabled());
        rc.setUN_BROADCAST(getBroadcast());

        if (points != null) {
            ArrayList<USER_NAVI_POINT> pointBeans = new ArrayList<>();
            for (NaviPoint point : points) {
                pointBeans.add(point.toBean());
            }

            rc.setUSER_NAVI_POINTs(pointBeans);
        }
        return rc;
    }

    public void setPoints(List<NaviPoint> points) {
        this.points = points;
    }

    public void setPath(AMapNaviPath path) {
        this.path = path;
    }

    public AMapNaviPath getPath() {
        return path;
    }

    public void setAllLength(int allLength) {
        this.allLength = allLength;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public void setSegments(List<NaviRoad> segments) {
        this.segments = segments;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public void setHintSegments(List<NaviRoad> hintSegments) {
        this.hintSegments = hintSegments;
    }

    public void setNaviType(int naviType) {
        this.naviType = naviType;
    }

    public void setTrafficStatuses(List<AMapTrafficStatus> trafficStatuses) {
        this.trafficStatuses = trafficStatuses;
    }

    public void setGuides(List<AMapNaviGuide> guides) {
        this.guides = guides;
    }

    public String getName() {
        return name;
    }

    public void setBroadcast(int broadcast) {
        this.broadcast = broadcast;
    }

    public void setTrafficEnabled(boolean enabled) {
        setFlag(enabled, FLAG_TRAFFIC);
    }

    public void setOption256(boolean enable) {
        setFlag(enable, FLAG_OPTION_256);
    }

    public void setOption512(boolean enable) {
        setFlag(enable, FLAG_OPTION_512);
    }

    public void setStartPoint(NaviPoint point) {
        this.startPoint = point;
    }

    /** True once the route carries its summary label point. */
    public boolean isSummaryFixed() {
        return startPoint != null;
    }

    /**
     * The copy shares this route's points list object, so point changes made through either route
     * show up on both. Flags, broadcast, startPoint and any loaded path are not carried over, and
     * the copy's flags start at 0.
     */
    public NaviRoute copyWithStrategy(int strategy) {
        NaviRoute rc = new NaviRoute();
        rc.setStrategy(strategy);
        rc.setNaviType(getNaviType());
        rc.setName(getName());
        rc.setPoints(getPoints());
        return rc;
    }

    public NaviPoint getFirstStartPoint() {
        if (points != null) {
            for (NaviPoint point : points) {
                if (point.isStartPoint()) {
                    return point;
                }
            }
        }
        return null;
    }

    public List<NaviPoint> getStartPoints() {
        return getPointsOfType(1);
    }

    public NaviPoint getLastStartPoint() {
        NaviPoint rc = null;
        if (points != null) {
            for (NaviPoint point : points) {
                if (point.isStartPoint()) {
                    rc = point;
                }
            }
        }
        return rc;
    }

    public boolean isOption512() {
        return hasFlag(FLAG_OPTION_512);
    }

    public boolean isOption256() {
        return hasFlag(FLAG_OPTION_256);
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    public int getStrategy() {
        return strategy;
    }

    public List<NaviPoint> getPoints() {
        return points;
    }

    public List<AMapTrafficStatus> getTrafficStatuses() {
        return trafficStatuses;
    }

    public int getNaviType() {
        return naviType;
    }

    public List<NaviPoint> getViaPoints() {
        return getPointsOfType(2);
    }

    /**
     * The three segment getters below differ only in the threshold they pass to
     * NaviRoad.filterByDistance: 3000, 6000 and 0.
     */
    public List<NaviRoad> getSegmentsWithin3km() {
        return NaviRoad.filterByDistance(segments, 3000);
    }

    public List<NaviRoad> getSegmentsWithin6km() {
        return NaviRoad.filterByDistance(segments, 6000);
    }

    public List<NaviRoad> getImmediateSegments() {
        return NaviRoad.filterByDistance(segments, 0);
    }

    public List<NaviRoad> getHintSegments() {
        return hintSegments;
    }

    /**
     * Prefers the startPoint name. Otherwise it joins the names of the first two hint segments, in
     * list order, with a full-width comma. Returns null when neither source gives a name.
     */
    public String getDisplayName() {
        String name = getStartPointName();
        if (name == null) {
            List<NaviRoad> segments = getHintSegments();
            if (segments != null && !segments.isEmpty()) {
                name = segments.get(0).getName2();
                if (segments.size() >= 2) {
                    name += ("，" + segments.get(1).getName2());
                }
            }
        }
        return name;
    }

    public int getBroadcast() {
        return broadcast;
    }

    /**
     * Built from startPoint, not from the points list; null when no startPoint is set.
     */
    public NaviLatLng getStartLatLng() {
        return startPoint != null ? new NaviLatLng(startPoint.getLat(), startPoint.getLng()) : null;
    }

    public NaviPoint getStartPoint() {
        return startPoint;
    }

    /**
     * Unlike getDisplayName, this falls back to the single longest hint segment instead of the
     * first two.
     */
    public String getTitle() {
        String name = getStartPointName();
        if (name == null) {
            name = getLongestHintName();
        }
        return name;
    }

    @Override
    public String toString() {
        // Builds one group per point type. Each group starts with its label and joins its
        // coordinates, longitude first, with a plain semicolon.
        StringBuilder startSb = null;
        List<NaviPoint> startPoints = getStartPoints();
        if (startPoints != null) {
            for (NaviPoint point : startPoints) {
                if (startSb == null) {
                    startSb = new StringBuilder();
                    startSb.append("起点：");
                } else {
                    startSb.append(";");
                }
                startSb.append(point.toGeoCoordinate().formatLngLat());
            }
        }

        StringBuilder viaSb = null;
        List<NaviPoint> viaPoints = getViaPoints();
        if (viaPoints != null) {
            for (NaviPoint point : viaPoints) {
                if (viaSb == null) {
                    viaSb = new StringBuilder();
                    viaSb.append("途经点：");
                } else {
                    viaSb.append(";");
                }
                viaSb.append(point.toGeoCoordinate().formatLngLat());
            }
        }

        StringBuilder endSb = null;
        List<NaviPoint> endPoints = getEndPoints();
        if (endPoints != null) {
            for (NaviPoint point : endPoints) {
                if (endSb == null) {
                    endSb = new StringBuilder();
                    endSb.append("终点：");
                } else {
                    endSb.append(";");
                }
                endSb.append(point.toGeoCoordinate().formatLngLat());
            }
        }

        // Groups that exist are joined in start, via, end order with a full-width semicolon. A
        // route with no points of types 1 to 3 falls back to Object.toString. For example, one
        // start point and one end point give the start group, the separator, then the end group.
        StringBuilder rc = null;
        if (startSb != null) {
            rc = startSb;
        }
        if (viaSb != null) {
            if (rc == null) {
                rc = viaSb;
            } else {
                rc.append("；");
                rc.append(viaSb);
            }
        }
        if (endSb != null) {
            if (rc == null) {
                rc = endSb;
            } else {
                rc.append("；");
                rc.append(endSb);
            }
        }
        return rc != null ? rc.toString() : super.toString();
    }


    /** True once a calculated path has been loaded. */
    public boolean isValid() {
        return path != null;
    }
}
