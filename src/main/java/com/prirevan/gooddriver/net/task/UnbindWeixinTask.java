/*
 * Posts the user id and open id from the given auth info to remove the binding. After the server
 * accepts it, the auth data on the cached current user is cleared and synced. A rejected post
 * returns null without touching the cache.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.capture.UserAuthInfo;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.UserHelper;

import org.json.JSONObject;

public class UnbindWeixinTask extends ServiceTask
{
    private UserAuthInfo request;

    public UnbindWeixinTask(UserAuthInfo request)
    {
        super("UserServices/UnbindWeixin");
        this.request = request;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject data = new JSONObject();
        data.put("U_ID", this.request.getUserId());
        data.put("UA_OPENID", this.request.getOpenId());
        if (!ApiResult.isTrue(postData(data.toString()))) return null;
        //修改缓存
        USER cacheUser = UserHelper.getCurrentUser();
        if (cacheUser != null)
        {
            // Cleared regardless of whether the request's user id matches the cached user.
            cacheUser.setUSER_AUTH(null);
            UserHelper.saveAndSyncUser(cacheUser);
        }
        return TaskStatus.SUCCEED;
    }
}
