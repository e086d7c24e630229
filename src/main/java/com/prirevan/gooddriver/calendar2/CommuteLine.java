/*
 * Holds one commute line: its begin and end places, timing, pairing and rate values, time windows
 * and a grid string. It is filled from a JSON record by fromJson or copied from another line. Time
 * checks such as containsSegment or hasTurnAt scan the segments list and succeed at the first
 * TimeWindow that matches. Place checks measure distance from the begin or end point through
 * GeoUtils. The offset works together with groupRate: values of 1 or less count as unset, so
 * getOffset reports groupRate until advanceOffset stores an own value above 1.
 */
package com.prirevan.gooddriver.calendar2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.capture.BaseEntity;
import com.prirevan.gooddriver.area.schedule.StopKey;
import com.prirevan.gooddriver.util.GeoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommuteLine extends BaseEntity {
    private int beginHour;
    private String beginAddr;
    private double beginLat;
    private double beginLng;
    private int duration;
    private int endHour;
    private String endAddr;
    private double endLat;
    private double endLng;
    private int groupRate;
    private int lineId;
    private String decisionNodes = null;
    private int mileage;
    /**
     * -1 marks an unset offset; getOffset treats any value of 1 or less the same way.
     */
    private int offset = -1;
    private int ownIndex;
    private int ownRate;
    private int pairedIndex;
    private List<TimeWindow> segments = null;
    private Date updateTime;
    private int userId;
    private String viaLine;
    private String weekDays;
    /**
     * Semicolon-separated entries of three comma-separated integers each, decoded by
     * parseGridList.
     */
    private String grids = null;
    private String timeSpans = null;

    /**
     * Copies the identity, pairing, place, rate, route and decision fields only. weekDays, the
     * begin and end hours, updateTime, grids and timeSpans stay at their defaults, and offset
     * restarts at -1. The segments field receives the same list object as the source line, so
     * changes to that list show in both lines.
     */
    public CommuteLine(CommuteLine commuteLine) {
        this.lineId = commuteLine.getLineId();
        this.userId = commuteLine.getUserId();
        this.pairedIndex = commuteLine.getPairedIndex();
        this.groupRate = commuteLine.getGroupRate();
        this.segments = commuteLine.getSegments();
        this.beginLat = commuteLine.getBeginLat();
        this.beginLng = commuteLine.getBeginLng();
        this.endLat = commuteLine.getEndLat();
        this.endLng = commuteLine.getEndLng();
        this.beginAddr = commuteLine.getBeginAddr();
        this.endAddr = commuteLine.getEndAddr();
        this.ownIndex = commuteLine.getOwnIndex();
        this.ownRate = commuteLine.getOwnRate();
        this.viaLine = commuteLine.getViaLine();
        this.mileage = commuteLine.getMileage();
        this.duration = commuteLine.getDuration();
        this.decisionNodes = commuteLine.getDecisionNodes();
    }

    public CommuteLine() {
    }

    /**
     * Joins each window's toString with semicolons, so two windows give "w1;w2". A null list and
     * an empty list both give null.
     */
    private String joinSegments() {
        if (this.segments == null) {
            return null;
        }
        StringBuilder stringBuilder = null;
        for (TimeWindow timeWindow : this.segments) {
            if (stringBuilder == null) {
                stringBuilder = new StringBuilder();
            } else {
                stringBuilder.append(";");
            }
            stringBuilder.append(timeWindow.toString());
        }
        return stringBuilder != null ? stringBuilder.toString() : null;
    }

    public final String getWeekDays() {
        return this.weekDays;
    }

    public int getUserId() {
        return this.userId;
    }

    public int getLineId() {
        return this.lineId;
    }

    public final Date getUpdateTime() {
        return this.updateTime;
    }

    public int getPairedIndex() {
        return this.pairedIndex;
    }

    public final int getGroupRate() {
        return this.groupRate;
    }

    /**
     * The group id is the paired index read from UCL_INDEX_PAIRED, so the two always agree.
     */
    public final int getGroupId() {
        return getPairedIndex();
    }

    public final List<TimeWindow> getSegments() {
        return this.segments;
    }

    public final void setSegments(List<TimeWindow> segments) {
        this.segments = segments;
    }

    public double getBeginLat() {
        return this.beginLat;
    }

    public double getBeginLng() {
        return this.beginLng;
    }

    public String getBeginAddr() {
        return this.beginAddr;
    }

    public double getEndLat() {
        return this.endLat;
    }

    public double getEndLng() {
        return this.endLng;
    }

    public final int getBeginHour() {
        return this.beginHour;
    }

    public final int getEndHour() {
        return this.endHour;
    }

    public String getEndAddr() {
        return this.endAddr;
    }

    public int getOwnRate() {
        return this.ownRate;
    }

    public int getOwnIndex() {
        return this.ownIndex;
    }

    public int getMileage() {
        return this.mileage;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getViaLine() {
        return this.viaLine;
    }

    public String getDecisionNodes() {
        return this.decisionNodes;
    }

    // Falls back to the group rate while no own offset has been set.
    public final int getOffset() {
        // With offset -1 and groupRate 40 this returns 40. An own offset of 0 or 1 also falls
        // back; only own values of 2 or more are returned.
        return isRatioValid((float) this.offset) ? getGroupRate() : this.offset;
    }

    /**
     * True when the effective offset is 1 or less, whether that value is the line's own or the
     * groupRate fallback. A groupRate of 1 or less therefore keeps the line unset until
     * advanceOffset stores a value of its own.
     */
    public final boolean isOffsetUnset() {
        return isRatioValid((float) getOffset());
    }

    /**
     * Restores the -1 marker, so getOffset falls back to groupRate again.
     */
    public final void resetOffset() {
        this.offset = -1;
    }

    public String getGrids() {
        return this.grids;
    }

    public void setUserId(int i) {
        this.userId = i;
    }

    public void setLineId(int i) {
        this.lineId = i;
    }

    public void setPairedIndex(int i) {
        this.pairedIndex = i;
    }

    public void setGroupRate(int i) {
        this.groupRate = i;
    }

    /**
     * Steps of 1 or less are ignored. Otherwise the step is added to the effective offset, which
     * restarts from 0 when it is 1 or less. With offset -1 and groupRate 30, advanceOffset(5)
     * stores 35; with groupRate 0 it stores 5. The stored value is then at least 2, so the line
     * leaves the unset state.
     */
    public final void advanceOffset(int i) {
        if (!isRatioValid((float) i)) {
            int offset = getOffset();
            if (isRatioValid((float) offset)) {
                offset = 0;
            }
            this.offset = offset + i;
        }
    }

    public void setBeginLat(double d) {
        this.beginLat = d;
    }

    public void setBeginLng(double d) {
        this.beginLng = d;
    }

    public void setBeginAddr(String beginAddr) {
        this.beginAddr = beginAddr;
    }

    public void setEndLat(double d) {
        this.endLat = d;
    }

    public void setEndLng(double d) {
        this.endLng = d;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public void setOwnRate(int i) {
        this.ownRate = i;
    }

    public void setOwnIndex(int i) {
        this.ownIndex = i;
    }

    public void setViaLine(String viaLine) {
        this.viaLine = viaLine;
    }

    public void setMileage(int i) {
        this.mileage = i;
    }

    public void setDuration(int i) {
        this.duration = i;
    }

    public void setDecisionNodes(String decisionNodes) {
        this.decisionNodes = decisionNodes;
    }

    public void setGrids(String grids) {
        this.grids = grids;
    }

    public final String getTimeSpans() {
        return this.timeSpans;
    }

    public final int getId() {
        return getLineId();
    }

    public final String getIdentity() {
        return "id=" + getId() + ",groupId=" + getGroupId() + ",groupRate=" + getGroupRate();
    }

    public StopKey getBeginLocation() {
        return new StopKey(new GeoPoint(getBeginLat(), getBeginLng()), getBeginAddr());
    }

    public StopKey getEndLocation() {
        return new StopKey(new GeoPoint(getEndLat(), getEndLng()), getEndAddr());
    }

    @Override
    public final String toString() {
        // Renders as identity;[segments];(begin,end). With no segments and addresses A and B this
        // gives id=7,groupId=3,groupRate=50;[null];(A,B).
        return getIdentity() + ";[" + joinSegments() + "];(" + getBeginAddr() + "," + getEndAddr() + ")";
    }

    public static double calcDistance(double lat1, double lng1, double lat2, double lng2) {
        return GeoUtils.calcDistance(lat1, lng1, lat2, lng2);
    }

    /**
     * Measures from the begin point, unlike the isNearLocation methods, which measure from the end
     * point; the limit is strict.
     */
    public final boolean isNearLine300(double lat, double lng) {
        return calcDistance(getBeginLat(), getBeginLng(), lat, lng) < 300.0d;
    }

    /**
     * The three isNearLocation checks differ only in their strict limit of 30, 300 or 500, all
     * measured from the end point.
     */
    public final boolean isNearLocation300(GeoPoint geoPoint) {
        return calcDistance(getEndLat(), getEndLng(), geoPoint.getLatitude(), geoPoint.getLongitude()) < 300.0d;
    }

    public final boolean isNearLocation30(GeoPoint geoPoint) {
        return calcDistance(getEndLat(), getEndLng(), geoPoint.getLatitude(), geoPoint.getLongitude()) < 30.0d;
    }

    public final boolean isNearLocation500(GeoPoint geoPoint) {
        return calcDistance(getEndLat(), getEndLng(), geoPoint.getLatitude(), geoPoint.getLongitude()) < 500.0d;
    }

    public boolean isNearLine(CommuteLine commuteLine) {
        // Compares this line's end point with the other line's end point and, unlike the
        // isNearLocation checks, accepts a distance of exactly 500. A null line gives false.
        return commuteLine != null ? calcDistance(getEndLat(), getEndLng(), commuteLine.getEndLat(), commuteLine.getEndLng()) <= 500.0d : false;
    }

    /**
     * False when segments is null or empty; otherwise true at the first window whose matchesAround
     * accepts the arguments. The four methods below repeat this scan with a different TimeWindow
     * test.
     */
    public final boolean containsPoint(int i, int minute) {
        if (this.segments != null) {
            for (TimeWindow timeWindow : this.segments) {
                if (timeWindow.matchesAround(i, minute)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean containsSegment(int i, int hour, int minute) {
        if (this.segments != null) {
            for (TimeWindow timeWindow : this.segments) {
                if (timeWindow.matchesInside(i, hour, minute)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean matchesSegment(int i, int hour, int minute) {
        if (this.segments != null) {
            for (TimeWindow timeWindow : this.segments) {
                if (timeWindow.matchesWithinHalfHour(i, hour, minute)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean matchesSegmentEnd(int i, int hour, int minute) {
        if (this.segments != null) {
            for (TimeWindow timeWindow : this.segments) {
                if (timeWindow.matchesAfterHalfHour(i, hour, minute)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean matchesIndex(int i, int hour, int minute) {
        if (this.segments != null) {
            for (TimeWindow timeWindow : this.segments) {
                if (timeWindow.matchesAnyWindow(i, hour, minute)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Checks each time window shifted by the line's duration.
    public final boolean hasTurnAt(int i, int hour, int minute) {
        if (this.segments != null) {
            for (TimeWindow timeWindow : this.segments) {
                if (TimeWindow.shiftEnd(timeWindow, getDuration()).matchesWithWeekdayFallback(i, hour, minute)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Delegates to isNearLine300, so it tests the begin point, not the end point.
     */
    public final boolean containsLocation(GeoPoint geoPoint) {
        return isNearLine300(geoPoint.getLatitude(), geoPoint.getLongitude());
    }

    // Grid entries after the first are stored as deltas to the previous one.
    public final List<GridPoint> parseGridList() {
        if (this.grids == null) {
            return null;
        }
        try {
            List<GridPoint> arrayList = new ArrayList<>();
            GridPoint gridPoint = null;
            for (String parseGrid : this.grids.split(";")) {
                GridPoint parseGrid2 = parseGrid(parseGrid);
                // The previous entry is already absolute, so the sums accumulate:
                // "10,20,0;1,-1,50;2,0,30" decodes to (10,20,0), (11,19,50), (13,19,80).
                if (gridPoint != null) {
                    parseGrid2.setLatIndex(parseGrid2.getLatIndex() + gridPoint.getLatIndex());
                    parseGrid2.setLngIndex(parseGrid2.getLngIndex() + gridPoint.getLngIndex());
                    parseGrid2.setDistance(parseGrid2.getDistance() + gridPoint.getDistance());
                }
                arrayList.add(parseGrid2);
                gridPoint = parseGrid2;
            }
            return arrayList;
        } catch (Exception e) {
            // Any malformed entry, such as a non-integer or fewer than three fields, makes the
            // whole result null rather than a partial list.
            return null;
        }
    }

    /**
     * Reads the first three comma-separated integers and ignores any extra fields. A missing field
     * throws ArrayIndexOutOfBoundsException, which parseGridList catches.
     */
    private static GridPoint parseGrid(String entry) {
        String[] split = entry.split(",");
        GridPoint gridPoint = new GridPoint();
        gridPoint.setLatIndex(Integer.parseInt(split[0]));
        gridPoint.setLngIndex(Integer.parseInt(split[1]));
        gridPoint.setDistance(Integer.parseInt(split[2]));
        return gridPoint;
    }

    /**
     * Accepts every value of 1 or less, so the -1 marker, 0 and 1 all read as unset in the offset
     * methods.
     */
    private static boolean isRatioValid(float f) {
        return f <= 1.0f;
    }

    /**
     * Each try block covers a group of keys. A missing or mistyped key throws JSONException and
     * skips the rest of its group, while earlier assignments in that group stay. For example,
     * UCL_INDEX_PAIRED present but UCL_RATE_PAIRED missing sets pairedIndex and leaves groupRate
     * as it was. Fields whose keys are absent keep their previous values.
     */
    @Override
    protected void fromJson(JSONObject jSONObject) {
        try {
            this.userId = jSONObject.getInt("U_ID");
        } catch (JSONException e) {
        }
        try {
            this.lineId = jSONObject.getInt("UCL_ID");
        } catch (JSONException e) {
        }
        try {
            this.pairedIndex = jSONObject.getInt("UCL_INDEX_PAIRED");
            this.groupRate = jSONObject.getInt("UCL_RATE_PAIRED");
        } catch (JSONException e2) {
        }
        try {
            this.weekDays = jSONObject.getString("UCL_WEEK_DAYS");
            this.beginHour = jSONObject.getInt("UCL_BEGIN_HOUR");
            this.endHour = jSONObject.getInt("UCL_END_HOUR");
        } catch (JSONException e3) {
        }
        try {
            this.beginLat = jSONObject.getDouble("UCL_BEGIN_LAT");
            this.beginLng = jSONObject.getDouble("UCL_BEGIN_LNG");
            this.endLat = jSONObject.getDouble("UCL_END_LAT");
            this.endLng = jSONObject.getDouble("UCL_END_LNG");
        } catch (JSONException e4) {
        }
        try {
            this.beginAddr = jSONObject.getString("UCL_BEGIN_ADDR");
            this.endAddr = jSONObject.getString("UCL_END_ADDR");
        } catch (JSONException e5) {
        }
        try {
            this.ownIndex = jSONObject.getInt("UCL_INDEX_OWN");
            this.ownRate = jSONObject.getInt("UCL_RATE_OWN");
        } catch (JSONException e6) {
        }
        try {
            this.viaLine = jSONObject.getString("UCL_VIA_LINE");
        } catch (JSONException e7) {
        }
        try {
            this.mileage = jSONObject.getInt("UCL_MILEAGE");
            this.duration = jSONObject.getInt("UCL_DURATION");
        } catch (JSONException e8) {
        }
        // These four go through JsonModel helpers with no local try, so absent keys are handled
        // however those helpers handle them.
        this.updateTime = JsonModel.getTime(jSONObject, "UCL_UPDATE_TIME");
        this.decisionNodes = JsonModel.getString(jSONObject, "UCL_DECISION_NODES");
        this.grids = JsonModel.getString(jSONObject, "GRIDs");
        this.timeSpans = JsonModel.getString(jSONObject, "UCL_TIME_SPANS");
    }

}
