package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UserNaviTask;

/**
 * Loads the user's saved navigations.
 */
public class fo extends UserNaviTask {

    public fo(int userId) {
        super(userId);
    }
}
