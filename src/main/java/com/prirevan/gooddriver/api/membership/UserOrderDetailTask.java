/*
 * Fetches a single order by user id and order id and stamps it with the current elapsed-realtime
 * clock before publishing it.
 */
package com.prirevan.gooddriver.api.membership;

import android.os.SystemClock;

import com.prirevan.gooddriver.f.membership.MembershipOrder;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.util.NumberFormatter;

public class UserOrderDetailTask extends MembershipTask
{
    public UserOrderDetailTask(int U_ID, int ORDER_ID)
    {
        super(NumberFormatter.format("MembershipServices/GetUserOrderById/%d/%d", U_ID, ORDER_ID));
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        MembershipOrder membership = JsonModel.parseObject(getData(), MembershipOrder.class);
        if (membership != null)
        {
            // SystemClock.elapsedRealtime counts from boot and does not move when the wall clock
            // is changed, so the stamp marks when this response was parsed.
            membership.setRealtimeBase(SystemClock.elapsedRealtime());
            setParseResult(membership);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
