package com.prirevan.gooddriver.f.c.b;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;

/**
 * The stored service memberships.
 */
public class c {

    /** The membership with this member id, or null. */
    public static SERVICE_MEMBER a(long memberId) {
        return CspMainDatabaseAgent.getServiceMember(memberId);
    }
}
