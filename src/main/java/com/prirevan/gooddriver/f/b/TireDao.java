package com.prirevan.gooddriver.f.b;

import com.prirevan.gooddriver.cache.user.TireStore;
import com.prirevan.gooddriver.data.tire.TirePressureRecord;
import com.prirevan.gooddriver.g.c.TireLeakIgnoreTimes;

import java.util.List;

/**
 * The stored tire data of the vehicles.
 */
public class TireDao {

    /** The vehicle's ignored slow leak warnings, or null. */
    public static TireLeakIgnoreTimes getTireIgnored(int vehicleId) {
        return TireLeakIgnoreTimes.of(TireStore.getTireIgnored(vehicleId));
    }

    /** Stores the ignored slow leak warnings. */
    public static int saveTireIgnored(TireLeakIgnoreTimes ignored) {
        return TireStore.saveTireIgnored(ignored);
    }

    /** The vehicle's stored tire readings of the last day. */
    public static List<TirePressureRecord> getTires(int vehicleId) {
        return TireStore.getTires(vehicleId);
    }
}
