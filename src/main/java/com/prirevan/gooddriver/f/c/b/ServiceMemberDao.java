package com.prirevan.gooddriver.f.c.b;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;

/**
 * The stored membership cards of the user at service ports.
 */
public class ServiceMemberDao {

    public static SERVICE_MEMBER getServiceMember(long memberId) {
        return CspMainDatabaseAgent.getServiceMember(memberId);
    }
}
