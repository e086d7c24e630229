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
public class c extends VoltageRecord {

    /** Readings older than this many days count as out of date. */
    private static final int MAX_AGE_DAYS = 7;

    public c() {
    }

    /** A copy of the stored reading. */
    public c(VoltageRecord record) {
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

    public static c of(VoltageRecord record) {
        return record == null ? null : (record instanceof c ? (c) record : new c(record));
    }

    public static List<c> of(List<? extends VoltageRecord> records) {
        if (records == null) return null;
        List<c> list = new ArrayList<>();
        for (VoltageRecord record : records) list.add(of(record));
        return list;
    }

    /** Sorts the readings, newest first. */
    public static void a(List<c> readings) {
        if (readings == null) return;
        Collections.sort(readings, new Comparator<c>() {
            @Override
            public int compare(c lhs, c rhs) {
                Date l = lhs.p(), r = rhs.p();
                if (l == null || r == null) return l == null ? (r == null ? 0 : 1) : -1;
                return r.compareTo(l);
            }
        });
    }

    /** Whole days from the reading to the time given. */
    public int a(long now) {
        Date time = p();
        if (time == null) return 0;
        return DateUtils.dayNumber(now) - DateUtils.dayNumber(time.getTime());
    }

    /** True when a reading that many days old is out of date. */
    public boolean b(int days) {
        return days > MAX_AGE_DAYS;
    }

    /** The battery state: 0 normal, 1 too high, 3 run down. */
    public int d() {
        return getWorstLevel();
    }

    /** True when the battery stays low after the engine started (it is ageing). */
    public boolean e() {
        return getEndValueLevel() == VV_STATUS_EXHAUST;
    }

    public int i() {
        return getUserId();
    }

    public int j() {
        return getUV_ID();
    }

    /** The battery voltage before the start. */
    public float m() {
        return getStartValue();
    }

    /** When the reading was taken. */
    public Date p() {
        return getVoltageTime();
    }
}
