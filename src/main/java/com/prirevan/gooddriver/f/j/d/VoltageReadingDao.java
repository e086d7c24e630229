package com.prirevan.gooddriver.f.j.d;

import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;

import java.util.List;

/**
 * The stored battery voltage readings of a vehicle.
 */
public class VoltageReadingDao {

    /** The vehicle's latest readings, newest first, at most count. */
    public static List<VoltageReading> getLatestReadings(int vehicleId, int count) {
        List<VoltageReading> list = VoltageReading.of(VoltageDatabaseAgent.getLocalVoltages(vehicleId));
        if (list == null) return null;
        VoltageReading.sortNewestFirst(list);
        return list.size() > count ? list.subList(0, count) : list;
    }

    /** The vehicle's latest reading, or null. */
    public static VoltageReading getLastReading(int vehicleId) {
        return VoltageReading.of(VoltageDatabaseAgent.getLastVoltage(vehicleId));
    }
}
