package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.WeekTopTask;

/**
 * Loads the weekly ranking of the given type.
 */
public class WeekRankRequest extends WeekTopTask {

    private int vehicleId;

    public WeekRankRequest(int rankType) {
        super(rankType);
    }

    /** The vehicle the ranking is opened for; returns this request. */
    public WeekRankRequest setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
        return this;
    }

    public int getVehicleId() {
        return vehicleId;
    }
}
