/*
 * Fetches today's sign-in record for a user. SUCCEED with a record means one exists, and SUCCEED
 * with a null result means the API reported no data.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.f.membership.MembershipPointRecord;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;

public class TodaySignRecordTask extends MembershipTask {
    public TodaySignRecordTask(int uId) {
        super("MembershipServices/GetTodaySignRecord/" + uId);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // Remains null for any other ApiResultException or an empty parse, so those cases return
        // null rather than SUCCEED.
        TaskStatus status = null;
        try {
            MembershipPointRecord membership = JsonModel.parseObject(getData(), MembershipPointRecord.class);
            if (membership != null) {
                setParseResult(membership);
                status = TaskStatus.SUCCEED;
            }
        } catch (ApiResultException e) {
            // 没有记录
            if (e.getResult().isNoData()) {
                setParseResult(null);
                status = TaskStatus.SUCCEED;
            }
        }

        return status;
    }
}
