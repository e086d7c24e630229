/*
 * Logs a user into membership by posting the user id, parses the reply into an experience record,
 * and adds that record's experience to the cached membership before returning the record. An API
 * error with code 1 is also treated as success, with a null result.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.cache.user.UserMembershipStore;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipUser;
import com.prirevan.gooddriver.f.membership.MembershipUserRecord;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import org.json.JSONObject;

public class LoginMembershipTask extends MembershipTask {

    private int userId;

    public LoginMembershipTask(int userId) {
        super("MembershipServices/Login");

        this.userId = userId;
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", userId);
        try {
            // An ApiResultException from the post or the parse lands in the catch below; other
            // exceptions propagate.
            MembershipUserRecord record = JsonModel.parseObject(postData(jsonObject.toString()), MembershipUserRecord.class);
            if (record != null) {
                MembershipUser user = UserMembershipStore.getMembership();
                if (user != null) {
                    // Adds the experience from this login to the cached member and persists it;
                    // this is skipped when nothing is cached.
                    user.addExp(record.getExp());
                    UserMembershipStore.saveMembership(user);
                }
                setParseResult(record);
                return HttpTask.TaskStatus.SUCCEED;
            }
        } catch (ApiResultException aex) {
            // Only code 1 is turned into success; any other code is swallowed and falls through to
            // return null.
            if (aex.getResult().getCode() == 1) {
                setParseResult(null);
                return HttpTask.TaskStatus.SUCCEED;
            }
        }
        return null;
    }
}
