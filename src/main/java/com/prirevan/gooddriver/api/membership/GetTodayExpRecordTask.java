/*
 * Fetches a user's experience records for today and parses them into a list of
 * MembershipUserRecord. A non-null list, empty or not, becomes the result; a reply that does not
 * parse returns null.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipUserRecord;
import com.prirevan.gooddriver.net.task.HttpTask;

import java.util.List;

public class GetTodayExpRecordTask extends MembershipTask {

    public GetTodayExpRecordTask(int userId) {
        super("MembershipServices/GetTodayExpRecord/" + userId);
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        List<MembershipUserRecord> models = JsonModel.parseList(getData(), MembershipUserRecord.class);
        if (models != null) {
            setParseResult(models);
            return HttpTask.TaskStatus.SUCCEED;
        }
        return null;
    }
}
