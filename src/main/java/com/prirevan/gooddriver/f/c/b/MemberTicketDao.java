package com.prirevan.gooddriver.f.c.b;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;

/**
 * The stored coupons (tickets) of a membership.
 */
public class MemberTicketDao {

    /** How many coupons of the state the member holds (0 unused, 1 used, 2 expired). */
    public static int getTicketCount(long memberId, int state) {
        return CspMainDatabaseAgent.getTicketCount(memberId, state);
    }
}
