package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.net.task.DeleteGasStationTask;

/**
 * Removes a gas station from the user's list.
 */
public class DeleteGasStationRequest extends DeleteGasStationTask {

    public DeleteGasStationRequest(USER_NAVI_GAS_STATION gasStation) {
        super(gasStation);
    }
}
