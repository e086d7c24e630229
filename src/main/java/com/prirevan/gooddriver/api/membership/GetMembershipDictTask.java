/*
 * Fetches the membership dictionary entries, with the given mdExpMin value in the URL path, and
 * parses the reply into a list of MembershipDict. Any non-null list, even an empty one, is a
 * success; otherwise null is returned.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipDict;
import com.prirevan.gooddriver.net.task.HttpTask;

import java.util.List;

public class GetMembershipDictTask extends MembershipTask {

    public GetMembershipDictTask(int mdExpMin) {
        super("MembershipServices/GetMembershipDict/" + mdExpMin);
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        List<MembershipDict> models = JsonModel.parseList(getData(), MembershipDict.class);
        if (models != null) {
            setParseResult(models);
            return HttpTask.TaskStatus.SUCCEED;
        }
        return null;
    }
}
