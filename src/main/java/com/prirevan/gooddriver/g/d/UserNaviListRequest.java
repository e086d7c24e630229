package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UserNaviTask;

/**
 * Loads the user's saved navigations.
 */
public class UserNaviListRequest extends UserNaviTask {

    public UserNaviListRequest(int userId) {
        super(userId);
    }
}
