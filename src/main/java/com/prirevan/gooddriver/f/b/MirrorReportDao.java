package com.prirevan.gooddriver.f.b;

import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.g.c.MirrorReport;

/**
 * The stored mirror reports of the vehicles.
 */
public class MirrorReportDao {

    /** The last stored report of the vehicle, or null. */
    public static MirrorReport getLastReport(int vehicleId) {
        return MirrorReport.of(UsageStore.getIotData(vehicleId));
    }
}
