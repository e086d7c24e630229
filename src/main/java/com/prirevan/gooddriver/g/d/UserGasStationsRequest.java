package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.GasStationTask;

/**
 * Loads the user's saved gas stations.
 */
public class UserGasStationsRequest extends GasStationTask {

    public UserGasStationsRequest(int userId) {
        super(userId);
    }
}
