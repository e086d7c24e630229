/*
 * Logs in with the weixinLogin auth info and marks the task local-only. buildRequestBody performs
 * the post itself and returns the server's reply for UserDataTask to use.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.UserAuthInfo;

/**
 * 通过微信登录
 */
public class LoginByWeixinTask extends UserDataTask
{
    private UserAuthInfo weixinLogin;

    public LoginByWeixinTask(UserAuthInfo weixinLogin)
    {
        super("UserServices/LoginByWeixin");
        this.weixinLogin = weixinLogin;
        setLocalOnly(true);
    }

    @Override
    protected String buildRequestBody() throws Exception
    {
        return postData(weixinLogin.toJson());
    }
}
