/*
 * Fetches one page of a user's point records, builds the request path from a PagedListState, and
 * publishes the parsed list.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.f.membership.MembershipPointRecord;
import com.prirevan.gooddriver.f.membership.PagedListState;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.List;

public class UserPointRecordTask extends MembershipTask
{
    /**
     * Kept private so callers build requests only through the PagedListState constructor.
     */
    private UserPointRecordTask(int U_ID, int start, int num)
    {
        super(NumberFormatter.format("MembershipServices/GetUserPointRecord/%d/%d/%d", U_ID, start, num));
    }

    public UserPointRecordTask(PagedListState state)
    {
        // Offset, position and page size map to the three %d segments in that order.
        this(state.getOffset(), state.getPosition(), state.getPageSize());
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        List<MembershipPointRecord> memberships = JsonModel.parseList(getData(), MembershipPointRecord.class);
        if (memberships != null)
        {
            setParseResult(memberships);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
