package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.LoginByAccountTask;

/**
 * Logs in with an account and password and links the WeChat account.
 */
public class WeixinAccountLoginRequest extends LoginByAccountTask {

    public WeixinAccountLoginRequest(String account, String password, String openId) {
        super(account, password, openId);
    }
}
