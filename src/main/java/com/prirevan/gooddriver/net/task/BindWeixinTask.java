/*
 * Links an external open id to a user. It first looks up the auth info for the open id, and posts
 * the user id and open id to bind them only when that lookup shows no bound user. The resulting
 * auth info becomes the task's result. When it belongs to this task's user, the cached current
 * user is updated and synced.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.capture.UserAuthInfo;
import com.prirevan.gooddriver.session.UserHelper;

import org.json.JSONObject;

public class BindWeixinTask extends ServiceTask
{
    private String openId;
    private int userId;

    public BindWeixinTask(String openId, int userId)
    {
        super("UserServices/BindWeixin");
        this.openId = openId;
        this.userId = userId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        WeixinUserInfoRequest weixinUserInfoRequest = new WeixinUserInfoRequest(this.openId);
        // The lookup runs synchronously inside this task, and any non-success status ends the task
        // with null.
        if (weixinUserInfoRequest.doWebTask() != TaskStatus.SUCCEED) return null;
        UserAuthInfo userAuthInfo = (UserAuthInfo) weixinUserInfoRequest.getParseResult();
        if (userAuthInfo == null) throw new RuntimeException();
        // A user id of zero or less means the open id is unbound; an existing binding, even to
        // another user, skips the post and is returned as is.
        if (userAuthInfo.getUserId() <= 0)
        {
            JSONObject data = new JSONObject();
            data.put("U_ID", this.userId);
            data.put("UA_OPENID", userAuthInfo.getOpenId());
            String value = postData(data.toString());
            if (value != null) userAuthInfo = (UserAuthInfo) new UserAuthInfo().parseJson(value);
            else userAuthInfo = null;
        }
        if (userAuthInfo == null) return null;
        // Only a binding to this task's user changes the cache.
        if (userAuthInfo.getUserId() == this.userId)
        {
            //修改缓存
            USER cacheUser = UserHelper.getCurrentUser();
            if (cacheUser != null)
            {
                cacheUser.setUSER_AUTH(UserAuthInfo.toUserAuth(userAuthInfo));
                UserHelper.saveAndSyncUser(cacheUser);
            }
        }
        setParseResult(userAuthInfo);
        return TaskStatus.SUCCEED;
    }
}
