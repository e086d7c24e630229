package com.prirevan.gooddriver.task.web.membership;

import com.prirevan.gooddriver.api.membership.SignInTask;

/**
 * Signs the user in for today's membership points (api.membership.SignInTask).
 */
public class UserSignTask extends SignInTask {

    public UserSignTask(int userId) {
        super(userId);
    }
}
