package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Service port memberships.
 */
public class ServicePortUtils {

    /** The user's service card for the vehicle, or null. */
    public static SERVICE_PORT_SIMPLE getServicePortSimple(USER_VEHICLE vehicle) {
        return UserHelper.findCardByVehicle(vehicle);
    }
}
