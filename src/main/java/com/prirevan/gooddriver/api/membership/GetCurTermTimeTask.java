/*
 * Fetches a user's current term time and returns the raw response string, unparsed, as the result;
 * a null response returns null.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.net.task.HttpTask;

public class GetCurTermTimeTask extends MembershipTask {

    public GetCurTermTimeTask(int userId) {
        super("MembershipServices/GetCurTermTime/" + userId);
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        String rsp = getData();
        if (rsp != null) {
            setParseResult(rsp);
            return HttpTask.TaskStatus.SUCCEED;
        }
        return null;
    }
}
