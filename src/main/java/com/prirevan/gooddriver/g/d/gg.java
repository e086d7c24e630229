package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.WeekTopTask;

/**
 * Loads the weekly ranking of the given type.
 */
public class gg extends WeekTopTask {

    private int vehicleId;

    public gg(int rankType) {
        super(rankType);
    }

    /** The vehicle the ranking is opened for; returns this request. */
    public gg a(int vehicleId) {
        this.vehicleId = vehicleId;
        return this;
    }

    public int getVehicleId() {
        return vehicleId;
    }
}
