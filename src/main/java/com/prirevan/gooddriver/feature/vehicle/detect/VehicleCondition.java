package com.prirevan.gooddriver.feature.vehicle.detect;

import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;

import java.util.List;

/**
 * A vehicle's condition as the server reports it: the detection result of each system.
 */
public interface VehicleCondition {

    List<VEHICLE_SYSTEM_DETECT> getSystemDetects();
}
