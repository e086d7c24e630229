package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.LoginTask;

/**
 * Logs in with an account (or phone) and password.
 */
public class AccountLoginRequest extends LoginTask {

    public AccountLoginRequest(String account, String password) {
        super(account, password);
    }
}
