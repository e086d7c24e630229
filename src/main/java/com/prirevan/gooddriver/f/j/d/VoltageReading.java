package com.prirevan.gooddriver.f.j.d;

import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A battery voltage reading at engine start, with what it says about the battery.
 */
public class VoltageReading extends VoltageRecord {

    /** Readings older than this many days count as out of date. */
    private static final int MAX_AGE_DAYS = 7;

    public VoltageReading() {
    }

    /** A copy of the stored reading. */
    public VoltageReading(VoltageRecord record) {
        setSourceId(record.getSourceId());
        setVoltageId(record.getVoltageId());
        setUserId(record.getUserId());
        setUserVehicleId(record.getUV_ID());
        setStartTime(record.getStartTime());
        setEndTime(record.getEndTime());
        setStartValue(record.getStartValue());
        setMinValue(record.getMinValue());
        setMaxValue(record.getMaxValue());
        setEndValue(record.getEndValue());
        setVoltageTime(record.getVoltageTime());
        setRouteId(record.getRouteId());
        setState(record.getState());
        setRestoreTime(record.getRestoreTime());
    }

    public static VoltageReading of(VoltageRecord record) {
        return record == null ? null : (record instanceof VoltageReading ? (VoltageReading) record : new VoltageReading(record));
    }

    public static List<VoltageReading> of(List<? extends VoltageRecord> records) {
        if (records == null) return null;
        List<VoltageReading> list = new ArrayList<>();
        for (VoltageRecord record : records) list.add(of(record));
        return list;
    }

    /** Sorts the readings, newest first. */
    public static void sortNewestFirst(List<VoltageReading> readings) {
        if (readings == null) return;
        Collections.sort(readings, new Comparator<VoltageReading>() {
            @Override
            public int compare(VoltageReading lhs, VoltageReading rhs) {
                Date l = lhs.getReadingTime(), r = rhs.getReadingTime();
                if (l == null || r == null) return l == null ? (r == null ? 0 : 1) : -1;
                return r.compareTo(l);
            }
        });
    }

    /** Whole days from the reading to the time given. */
    public int daysSince(long now) {
        Date time = getReadingTime();
        if (time == null) return 0;
        return DateUtils.dayNumber(now) - DateUtils.dayNumber(time.getTime());
    }

    /** True when a reading that many days old is out of date. */
    public boolean isOutOfDate(int days) {
        return days > MAX_AGE_DAYS;
    }

    /** The battery state: 0 normal, 1 too high, 3 run down. */
    public int getBatteryState() {
        return getWorstLevel();
    }

    /** True when the battery stays low after the engine started (it is ageing). */
    public boolean isBatteryAgeing() {
        return getEndValueLevel() == VV_STATUS_EXHAUST;
    }

    public int getOwnerUserId() {
        return getUserId();
    }

    public int getVehicleId() {
        return getUV_ID();
    }

    /** The battery voltage before the start. */
    public float getStartVoltage() {
        return getStartValue();
    }

    /** When the reading was taken. */
    public Date getReadingTime() {
        return getVoltageTime();
    }
}
