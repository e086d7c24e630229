/*
 * Holds one voltage drop record as stored by VoltageDao and classifies it. Start, minimum and end
 * voltages are each graded against fixed thresholds into normal, high or exhausted codes, and the
 * restore time decides whether an exhausted state counts as forced. fromSample converts a captured
 * sample into this form, toJson gives a short JSON summary, and sortByTime orders records by
 * voltageTime.
 */
package com.prirevan.gooddriver.cache.voltage;

import com.prirevan.gooddriver.db.BaseEntity;
import com.prirevan.gooddriver.util.DateUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 压降
 */
public class VoltageRecord extends BaseEntity implements Serializable {

    /**
     * The numeric order matters: getWorstLevel keeps the larger code, so exhausted (3) outranks
     * high (1), which outranks normal (0).
     */
    public static final int VV_STATUS_HEIGHT = 1;//过高
    public static final int VV_STATUS_NORMAL = 0;//正常
    public static final int VV_STATUS_EXHAUST = 3;//亏电

    // 1: 强制异常, -1: 非强制异常, 0: 按恢复时间判断
    private int forcedState = 0;

    /**
     * Local row id: fromCursor fills it from LVV_ID, and toContentValues does not write it back.
     */
    private int sourceId = 0;
    private long voltageId = 0;//压降代号
    private int userId = 0;//用户代号
    private int userVehicleId = 0;//车辆代号
    private Date startTime = null;
    private Date endTime = null;
    private float startValue = 0;
    private float minValue = 0;
    private float maxValue = 0;
    private float endValue = 0;
    private Date voltageTime = null;//压降日期
    private long routeId = 0;//路书号
    /**
     * fromSample sets 1, while queryOpenRecords treats rows with 0 as open.
     */
    private int state = -1;//状态
    /**
     * Milliseconds when set by fromSample; the default -1 never counts as a long restore.
     */
    private int restoreTime = -1;

    /**
     * Writes only user, vehicle and the two times, with dates formatted down to milliseconds.
     */
    public String toJson() {
        return "{" +
                "\"UserId\":" + userId + "," +
                "\"VehicleId\":" + userVehicleId + "," +
                "\"BeginTime\":\"" + DateUtils.formatDate(startTime, "yyyy-MM-dd HH:mm:ss.SSS") + "\"," +
                "\"EndTime\":\"" + DateUtils.formatDate(endTime, "yyyy-MM-dd HH:mm:ss.SSS") + "\"" +
                "}";
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public long getVoltageId() {
        return voltageId;
    }

    public void setVoltageId(long voltageId) {
        this.voltageId = voltageId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUV_ID() {
        return userVehicleId;
    }

    public void setUserVehicleId(int userVehicleId) {
        this.userVehicleId = userVehicleId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public float getStartValue() {
        return startValue;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getEndValue() {
        return endValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public Date getVoltageTime() {
        return voltageTime;
    }

    public void setVoltageTime(Date voltageTime) {
        this.voltageTime = voltageTime;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRestoreTime() {
        return restoreTime;
    }

    public void setRestoreTime(int restoreTime) {
        this.restoreTime = restoreTime;
    }

    public int getMinValueLevel() {
        // At or below 7.5 is exhausted, up to 15.0 is normal and above that is high, so 7.5 gives
        // 3 and 7.6 gives 0.
        if (minValue <= 7.5f) {
            return VV_STATUS_EXHAUST;
        } else if (minValue <= 15.0f) {
            return VV_STATUS_NORMAL;
        } else {
            return VV_STATUS_HEIGHT;
        }
    }

    public int getStartValueLevel() {
        // Same grading as the minimum, with 11.0 as the exhausted bound.
        if (startValue <= 11.0f) {
            return VV_STATUS_EXHAUST;
        } else if (startValue <= 15.0f) {
            return VV_STATUS_NORMAL;
        } else {
            return VV_STATUS_HEIGHT;
        }
    }

    public int getWorstLevel() {
        // Example: start 12.0 grades normal (0) and minimum 7.0 exhausted (3), giving 3; start
        // 16.0 high (1) with minimum 10.0 normal (0) gives 1.
        int startLevel = getStartValueLevel();
        int minLevel = getMinValueLevel();
        return startLevel < minLevel ? minLevel : startLevel;
    }

    public int getEndValueLevel() {
        // The end value uses 13.5 as the exhausted bound, the highest of the three.
        if (endValue <= 13.5f) {
            return VV_STATUS_EXHAUST;
        } else if (endValue <= 15.0f) {
            return VV_STATUS_NORMAL;
        } else {
            return VV_STATUS_HEIGHT;
        }
    }

    public boolean isThresholdReached(int leastNumber) {
        // Depends only on the argument and is true from 7 upward; no field of the record is read.
        return leastNumber >= 7;
    }

    /**
     * 转换至压降
     *
     * @param voltage 压降数据
     * @return 压降
     */
    public static VoltageRecord fromSample(com.prirevan.gooddriver.capture.VoltageRecord voltage) {
        VoltageRecord record = new VoltageRecord();
        record.setUserId(voltage.getUserId());
        record.setUserVehicleId(voltage.getUV_ID());
        record.setState(1);
        // The single check time becomes the voltage, start and end time alike; voltageId and
        // sourceId stay 0 and state is 1.
        Date voltageTime = voltage.getCheckTime();

        record.setVoltageTime(voltageTime);
        record.setStartTime(voltageTime);
        record.setEndTime(voltageTime);

        record.setStartValue(voltage.getOriginalVoltage());
        record.setMinValue(voltage.getMinVoltage());
        record.setEndValue(voltage.getStableVoltage());
        record.setMaxValue(voltage.getMaxVoltage());

        // The stable duration is multiplied by 1000 and truncated, so 0.8 becomes 800, which
        // isLongRestore counts as long.
        int restoreTime = (int) (voltage.getStableDuration() * 1000);
        record.setRestoreTime(restoreTime);
        record.setRouteId(voltage.getRouteId());
        return record;
    }

    /**
     * 按压降时间
     *
     * @param records 压降集
     */
    public static void sortByTime(List<VoltageRecord> records) {
        // Sorts in place, earliest voltageTime first; a record with a null voltageTime makes the
        // comparator throw.
        Collections.sort(records, new VoltageTimeComparator());
    }

    public int minutesSince(long now) {
        // Throws when voltageTime is null; the result is the DateUtils.dayNumber of now minus that
        // of the voltage time.
        return DateUtils.dayNumber(now) - DateUtils.dayNumber(getVoltageTime().getTime());
    }

    public boolean isForcedAbnormal() {
        // A flag set by setForced wins; with none set, the result falls back to isLongRestore.
        switch (forcedState) {
            case -1:
                return false;
            case 1:
                return true;
            default:
                return isLongRestore();
        }
    }

    public boolean isLongRestore() {
        // Strictly greater than 750, so 750 is not long and 751 is.
        return getRestoreTime() > 750;
    }

    public void setForced(boolean forcedState) {
        // This method cannot return the record to the unset state.
        this.forcedState = forcedState ? 1 : -1;
    }

    public String getStatusLabel(int status) {
        // Only the exhausted status depends on isForcedAbnormal; a code outside the three
        // constants returns null.
        switch (status) {
            case VV_STATUS_NORMAL:
                return "正常";
            case VV_STATUS_HEIGHT:
                return "过高";
            case VV_STATUS_EXHAUST:
                return isForcedAbnormal() ? "老化" : "亏电";
        }
        return null;
    }

    // Names the chart and the cards use.
}
