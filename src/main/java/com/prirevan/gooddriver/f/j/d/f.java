package com.prirevan.gooddriver.f.j.d;

import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;

import java.util.List;

/**
 * The stored battery voltage readings of a vehicle.
 */
public class f {

    /** The vehicle's latest readings, newest first, at most count. */
    public static List<c> a(int vehicleId, int count) {
        List<c> list = c.of(VoltageDatabaseAgent.getLocalVoltages(vehicleId));
        if (list == null) return null;
        c.a(list);
        return list.size() > count ? list.subList(0, count) : list;
    }

    /** The vehicle's latest reading, or null. */
    public static c b(int vehicleId) {
        return c.of(VoltageDatabaseAgent.getLastVoltage(vehicleId));
    }
}
