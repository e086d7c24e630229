package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UserNaviTask;

/**
 * Loads the user's saved navigations.
 */
public class SavedNaviListRequest extends UserNaviTask {

    public SavedNaviListRequest(int userId) {
        super(userId);
    }
}
