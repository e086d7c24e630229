package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.GasStationTask;

/**
 * Loads the user's saved gas stations.
 */
public class fi extends GasStationTask {

    public fi(int userId) {
        super(userId);
    }
}
