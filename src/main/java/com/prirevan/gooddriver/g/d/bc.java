package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UserInfoByUserIdTask;

/**
 * Reloads the user's data and settings from the server.
 */
public class bc extends UserInfoByUserIdTask {

    public bc(int userId) {
        super(userId);
    }
}
