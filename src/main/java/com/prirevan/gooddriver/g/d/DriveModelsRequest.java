package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.DriveModelsTask;

/**
 * Loads the driving-style segments of a route.
 */
public class DriveModelsRequest extends DriveModelsTask {

    public DriveModelsRequest(long routeId) {
        super(routeId);
    }
}
