package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UserAllDataSyncTask;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Reloads all of the logged-in user's data and settings from the server.
 */
public class UserDataReloadRequest extends UserAllDataSyncTask {

    /** The id is the logged-in user's; the data loaded is that user's. */
    public UserDataReloadRequest(int userId) {
        super(UserHelper.getCurrentUser());
    }
}
