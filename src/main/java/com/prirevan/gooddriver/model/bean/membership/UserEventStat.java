package com.prirevan.gooddriver.model.bean.membership;

import com.prirevan.gooddriver.f.membership.MembershipSyncHelper;
import com.prirevan.gooddriver.stat.StatEvent;

/**
 * Records a membership event of the user (a page view, a preview, ...) through
 * MembershipSyncHelper, which reports it to the membership statistics.
 */
public final class UserEventStat {

    private UserEventStat() {
    }

    public static void record(StatEvent event) {
        if (event != null) MembershipSyncHelper.startSync(event);
    }
}
