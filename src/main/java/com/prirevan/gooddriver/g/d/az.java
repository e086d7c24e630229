package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.LoginByAccountTask;

/**
 * Logs in with an account and password and links the WeChat account.
 */
public class az extends LoginByAccountTask {

    public az(String account, String password, String openId) {
        super(account, password, openId);
    }
}
