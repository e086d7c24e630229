package com.prirevan.gooddriver.f.c.b;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;

/**
 * The stored service memberships.
 */
public class ServiceMembershipDao {

    /** The membership with this member id, or null. */
    public static SERVICE_MEMBER getServiceMember(long memberId) {
        return CspMainDatabaseAgent.getServiceMember(memberId);
    }
}
