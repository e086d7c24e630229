/*
 * Logs in with account, password and open id through UserDataTask, feeding it the server reply by
 * posting the credentials itself. An API error with code 1 is reported as success instead of being
 * thrown.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import org.json.JSONObject;

public class LoginByAccountTask extends UserDataTask
{
    private String account;
    private String password;
    private String openId;

    /**
     * 使用账号密码登录
     */
    public LoginByAccountTask(String account, String password, String openId)
    {
        super("UserServices/LoginByAccount");
        this.account = account;
        this.password = password;
        this.openId = openId;

        setLocalOnly(true);
    }

    @Override
    protected String buildRequestBody() throws Exception
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ACCOUNT", account);
        jsonObject.put("U_PASSWORD", password);
        jsonObject.put("UA_OPENID", openId);
        // Returns the server's reply to the POST, not the JSON that was sent.
        return postData(jsonObject.toString());
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        try
        {
            return super.doInBackgroundBusiness();
        } catch (ApiResultException e)
        {
            ApiResult result = e.getResult();
            // Code 1 ends as SUCCEED; every other code is rethrown.
            if(result.getCode() != 1)
                throw e;

            return TaskStatus.SUCCEED;
        }
    }
}
