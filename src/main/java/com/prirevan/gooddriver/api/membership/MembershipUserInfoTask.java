/*
 * Fetches one user's membership record, then runs GetMembershipDictTask inline on the same
 * background thread to attach that user's sorted dictionary list. The record is cached in
 * UserMembershipStore and published as the parse result only when both steps succeed. Otherwise
 * the method returns null and nothing is cached.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.cache.user.UserMembershipStore;
import com.prirevan.gooddriver.f.membership.MembershipDict;
import com.prirevan.gooddriver.f.membership.MembershipUser;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;

import java.util.List;

public class MembershipUserInfoTask extends MembershipTask {
    private int uId;
    public MembershipUserInfoTask(int uId) {
        super("MembershipServices/GetMembershipUserInfo/" + uId);
        this.uId = uId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        MembershipUser membership = JsonModel.parseObject(getData(), MembershipUser.class);
        if (membership != null) {
            // Called directly rather than executed, so the dictionary request runs synchronously
            // before this task finishes.
            GetMembershipDictTask task = new GetMembershipDictTask(uId);
            if (task.doInBackgroundBusiness() == TaskStatus.SUCCEED) {
                List<MembershipDict> dicts = (List<MembershipDict>) task.getParseResult();

                MembershipDict.sortDicts(dicts); // 排序

                membership.setDicts(dicts);

                // 缓存数据
                UserMembershipStore.saveMembership(membership);

                setParseResult(membership);
                return TaskStatus.SUCCEED;
            }
        }
        return null;
    }
}
