package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.ServiceFilter;

/**
 * Which membership a service request is about: user, vehicle, service port and member card.
 */
public class ServiceRequestFilter extends ServiceFilter {

    public ServiceRequestFilter withUserId(int userId) {
        setUserId(userId);
        return this;
    }

    public ServiceRequestFilter withVehicleId(int vehicleId) {
        setUserVehicleId(vehicleId);
        return this;
    }

    public ServiceRequestFilter withServicePortId(long servicePortId) {
        setSpId(servicePortId);
        return this;
    }

    public ServiceRequestFilter withMemberId(long memberId) {
        setMbId(memberId);
        return this;
    }
}
