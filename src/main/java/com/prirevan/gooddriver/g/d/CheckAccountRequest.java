package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.CheckAccountTask;

/**
 * Checks whether an account name or phone is free.
 */
public class CheckAccountRequest extends CheckAccountTask {

    public CheckAccountRequest(String account) {
        super(account);
    }
}
