package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.PagedQuery;

/**
 * A page of service messages: who (user, vehicle, member card, service port), after which
 * message, and in which direction (1 newest first, 2 older ones).
 */
public class w extends PagedQuery {

    public w a(int userId) {
        setUserId(userId);
        return this;
    }

    public w c(int vehicleId) {
        setUserVehicleId(vehicleId);
        return this;
    }

    public w c(long memberId) {
        setMbId(memberId);
        return this;
    }

    public w b(long servicePortId) {
        setSpId(servicePortId);
        return this;
    }

    /** The last message already shown (0 for the first page). */
    public w a(long lastId) {
        setMainId(lastId);
        return this;
    }

    /** 1 loads from the newest, 2 loads older messages. */
    public w b(int sort) {
        setSort(sort);
        return this;
    }

    public int c() {
        return getUserId();
    }

    public int d() {
        return getUV_ID();
    }

    public long e() {
        return getMbId();
    }

    public long f() {
        return getSpId();
    }

    /** The page size. */
    public int g() {
        return getPageSize();
    }
}
