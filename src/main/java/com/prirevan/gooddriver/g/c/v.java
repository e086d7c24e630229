package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.ServiceStatusFilter;

/**
 * Which membership's service port to load: user, vehicle, member card, port and its store.
 */
public class v extends ServiceStatusFilter {

    public v a(int userId) {
        setUserId(userId);
        return this;
    }

    public v b(int vehicleId) {
        setUserVehicleId(vehicleId);
        return this;
    }

    public v a(long memberId) {
        setMbId(memberId);
        return this;
    }

    public v b(long servicePortId) {
        setSpId(servicePortId);
        return this;
    }

    public v c(long storeId) {
        setSsId(storeId);
        return this;
    }
}
