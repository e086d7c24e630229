/*
 * Fetches one page of a user's orders, using a PagedListState to fill the request path. Every
 * order is stamped with one shared elapsed-realtime value before the list is published.
 */
package com.prirevan.gooddriver.api.membership;

import android.os.SystemClock;

import com.prirevan.gooddriver.f.membership.MembershipOrder;
import com.prirevan.gooddriver.f.membership.PagedListState;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.List;

public class UserOrderListTask extends MembershipTask
{
    private UserOrderListTask(int U_ID, int start, int num)
    {
        super(NumberFormatter.format("MembershipServices/GetUserOrder/%d/%d/%d", U_ID, start, num));
    }

    public UserOrderListTask(PagedListState state)
    {
        // The state's offset, position and page size fill the three path segments in that order.
        this(state.getOffset(), state.getPosition(), state.getPageSize());
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        List<MembershipOrder> memberships = JsonModel.parseList(getData(), MembershipOrder.class);
        if (memberships != null)
        {
            // Read once outside the loop so every order in the page carries the identical base.
            long now = SystemClock.elapsedRealtime();
            for (MembershipOrder membership : memberships)
                membership.setRealtimeBase(now);

            setParseResult(memberships);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
