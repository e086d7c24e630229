package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.PagedQuery;

/**
 * A page of service messages: who (user, vehicle, member card, service port), after which
 * message, and in which direction (1 newest first, 2 older ones).
 */
public class ServiceMessageQuery extends PagedQuery {

    public ServiceMessageQuery withUserId(int userId) {
        setUserId(userId);
        return this;
    }

    public ServiceMessageQuery withVehicleId(int vehicleId) {
        setUserVehicleId(vehicleId);
        return this;
    }

    public ServiceMessageQuery withMemberId(long memberId) {
        setMbId(memberId);
        return this;
    }

    public ServiceMessageQuery withServicePortId(long servicePortId) {
        setSpId(servicePortId);
        return this;
    }

    /** The last message already shown (0 for the first page). */
    public ServiceMessageQuery withLastMessageId(long lastId) {
        setMainId(lastId);
        return this;
    }

    /** 1 loads from the newest, 2 loads older messages. */
    public ServiceMessageQuery withSort(int sort) {
        setSort(sort);
        return this;
    }

    public int getQueryUserId() {
        return getUserId();
    }

    public int getQueryVehicleId() {
        return getUV_ID();
    }

    public long getQueryMemberId() {
        return getMbId();
    }

    public long getQueryServicePortId() {
        return getSpId();
    }

    /** The page size. */
    public int getQueryPageSize() {
        return getPageSize();
    }
}
