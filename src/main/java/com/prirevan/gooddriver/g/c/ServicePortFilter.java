package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.ServiceStatusFilter;

/**
 * Which membership's service port to load: user, vehicle, member card, port and its store.
 */
public class ServicePortFilter extends ServiceStatusFilter {

    public ServicePortFilter withUserId(int userId) {
        setUserId(userId);
        return this;
    }

    public ServicePortFilter withVehicleId(int vehicleId) {
        setUserVehicleId(vehicleId);
        return this;
    }

    public ServicePortFilter withMemberId(long memberId) {
        setMbId(memberId);
        return this;
    }

    public ServicePortFilter withServicePortId(long servicePortId) {
        setSpId(servicePortId);
        return this;
    }

    public ServicePortFilter withStoreId(long storeId) {
        setSsId(storeId);
        return this;
    }
}
