package com.prirevan.gooddriver.f.c.b;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;

import java.util.List;

/**
 * The stored messages of a service port to a member.
 */
public class MemberNoticeDao {

    public static List<SERVICE_NOTICE> getServiceNotices(long memberId, long servicePortId) {
        return CspMainDatabaseAgent.getServiceNotices(memberId, servicePortId);
    }

    /** Marks one message read on the phone. */
    public static int markNoticeRead(long messageId) {
        return CspMainDatabaseAgent.markNoticeReadLocal(messageId);
    }

    /** Marks all of them read on the phone. */
    public static int markNoticesRead(long memberId, long servicePortId) {
        return CspMainDatabaseAgent.markNoticesReadLocal(memberId, servicePortId);
    }
}
