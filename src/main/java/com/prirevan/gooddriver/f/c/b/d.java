package com.prirevan.gooddriver.f.c.b;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;

import java.util.List;

/**
 * The stored messages of a service port to a member.
 */
public class d {

    public static List<SERVICE_NOTICE> a(long memberId, long servicePortId) {
        return CspMainDatabaseAgent.getServiceNotices(memberId, servicePortId);
    }

    /** Marks one message read on the phone. */
    public static int b(long messageId) {
        return CspMainDatabaseAgent.markNoticeReadLocal(messageId);
    }

    /** Marks all of them read on the phone. */
    public static int b(long memberId, long servicePortId) {
        return CspMainDatabaseAgent.markNoticesReadLocal(memberId, servicePortId);
    }
}
