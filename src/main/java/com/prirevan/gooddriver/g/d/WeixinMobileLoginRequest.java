package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.LoginOrRegisterByMobileTask;

/**
 * Logs in (or registers) with a phone and code and links the WeChat account.
 */
public class WeixinMobileLoginRequest extends LoginOrRegisterByMobileTask {

    public WeixinMobileLoginRequest(String mobile, String code, String openId) {
        super(mobile, code, openId);
    }
}
