/*
 * Holds one recorded trip as 14-character time strings plus a duration in milliseconds. The
 * three-argument constructors derive the start instant from the end time and the duration. They
 * add local-time copies using the zone offset hours from TimeUtils, and they split the given start
 * and end into an 8-character date and the clock text that follows it. The setters each overwrite
 * one field and recompute nothing, so changing the end time leaves its local and split forms as
 * they were.
 */
package com.prirevan.gooddriver.feature.record.wifi.bean;

import com.prirevan.gooddriver.model.bean.Bean;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.util.DateUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 记录里面行程的信息
 */
public class TripSegment extends Bean implements Serializable {

    private String startTime = null; //格林尼治的开始时间串
    private String endTime = null; //结束时间串， 24小时制
    private String localStart = null; //本地时间
    private String localEnd = null;
    private long duration = 0; //行程持续的总时长 毫秒为单位
    private String startDate = null; //格林尼治的开始日期串， 8 个字符
    private String endDate = null;
    private String startClock = null;
    private String endClock = null;

    public TripSegment() {
    }

    /** Same as {@link #TripSegment(String, String, long)}, with the duration between the times. */
    public TripSegment(String start, long duration, String end) {
        this(start, end, duration);
    }

    /**
     * 以 yyyyMMddHHmmss 为时间格式， 构建具有持续时间的行程， 并自动补全本地时间
     * 开始时间由结束时间减去持续时间得出
     */
    public TripSegment(String start, String end, long duration) {
        // The start comes from the end minus the duration, not from the start argument. For
        // example, an end clock of 120000 with a duration of 90000 ms gives a start clock of
        // 115830 on the same day.
        startTime = DateUtils.formatDate(new Date(DateUtils.parseDateWithPattern(end, "yyyyMMddHHmmss").getTime() - duration), "yyyyMMddHHmmss");
        endTime = end;
        this.duration = duration;
        // Each local form adds the offset hours, converted to milliseconds, to the parsed instant
        // and then formats the result back to the same pattern.
        long start_ = DateUtils.parseDateWithPattern(startTime, "yyyyMMddHHmmss").getTime() + TimeUtils.getTimeZoneOffsetHours() * 60 * 60 * 1000;
        long end_ = DateUtils.parseDateWithPattern(endTime, "yyyyMMddHHmmss").getTime() + TimeUtils.getTimeZoneOffsetHours() * 60 * 60 * 1000;
        localStart = DateUtils.formatDate(new Date(start_), "yyyyMMddHHmmss");
        localEnd = DateUtils.formatDate(new Date(end_), "yyyyMMddHHmmss");
        // The date and clock splits come from the start argument, not from the derived startTime,
        // so the two can disagree when the duration does not match the two strings. Both strings
        // need at least 8 characters, or substring throws.
        startDate = start.substring(0, 8);
        startClock = start.substring(8);
        endDate = end.substring(0, 8);
        endClock = end.substring(8);
    }

    public String getEndTime() {
        return endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndClock() {
        return endClock;
    }

    public void setEndClock(String endClock) {
        this.endClock = endClock;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartClock() {
        return startClock;
    }

    public void setStartClock(String startClock) {
        this.startClock = startClock;
    }

    public long getDuration() {
        return duration;
    }

    public void setLocalEnd(String localEnd) {
        this.localEnd = localEnd;
    }

    public String getLocalEnd() {
        return localEnd;
    }

    public void setLocalStart(String localStart) {
        this.localStart = localStart;
    }

    public String getLocalStart() {
        return localStart;
    }

    public boolean isSelected() {
        // Selection is stored as flag 1 through the inherited flag helpers, not in a field of its
        // own.
        return containFlags(1);
    }

    public void setSelected(boolean selected) {
        if (selected) {
            addFlags(1);
        } else {
            clearFlags(1);
        }
    }
}
