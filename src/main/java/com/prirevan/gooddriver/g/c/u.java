package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.ServiceFilter;

/**
 * Which membership a service request is about: user, vehicle, service port and member card.
 */
public class u extends ServiceFilter {

    public u a(int userId) {
        setUserId(userId);
        return this;
    }

    public u b(int vehicleId) {
        setUserVehicleId(vehicleId);
        return this;
    }

    public u b(long servicePortId) {
        setSpId(servicePortId);
        return this;
    }

    public u a(long memberId) {
        setMbId(memberId);
        return this;
    }
}
