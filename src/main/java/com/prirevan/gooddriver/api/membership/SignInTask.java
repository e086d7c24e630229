/*
 * Posts a sign-in request for one user and, on success, adds the awarded points to the cached
 * membership so the local total stays in step without refetching. A result code of 1 in an
 * ApiResultException also counts as success, but the parse result is null and the points are left
 * untouched.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.cache.user.UserMembershipStore;
import com.prirevan.gooddriver.f.membership.MembershipPointRecord;
import com.prirevan.gooddriver.f.membership.MembershipUser;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;

import org.json.JSONObject;

public class SignInTask extends MembershipTask {
    private int uId;

    public SignInTask(int uId) {
        super("MembershipServices/Sign");
        this.uId = uId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // Stays null unless a branch below sets it, so any other API result code or an empty parse
        // returns null.
        TaskStatus taskStatus = null;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", uId);

        try {
            MembershipPointRecord membership = JsonModel.parseObject(postData(jsonObject.toString()), MembershipPointRecord.class);
            if (membership != null) {
                setParseResult(membership);

                // 修改缓存积分
                MembershipUser mu = UserMembershipStore.getMembership();
                // Skipped when no membership is cached yet; the award then appears only in the
                // parse result.
                if (mu != null) {
                    mu.addPoint(membership.getPoint());
                    UserMembershipStore.saveMembership(mu);
                }

                taskStatus = TaskStatus.SUCCEED;
            }
        } catch (ApiResultException e) {
            // 结果码为1时视为成功，不带返回数据
            if (e.getResult().getCode() == 1) {
                setParseResult(null);
                taskStatus = TaskStatus.SUCCEED;
            }
        }

        return taskStatus;
    }
}
