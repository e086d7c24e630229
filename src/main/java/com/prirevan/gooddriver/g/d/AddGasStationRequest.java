package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.net.task.AddGasStationTask;

/**
 * Adds a gas station to the user's list.
 */
public class AddGasStationRequest extends AddGasStationTask {

    public AddGasStationRequest(USER_NAVI_GAS_STATION gasStation) {
        super(gasStation);
    }
}
