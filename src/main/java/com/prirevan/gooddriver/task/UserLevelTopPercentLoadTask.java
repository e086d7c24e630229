package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.GetUserTopPerTask;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Loads the share of users the user is ahead of; returns the percentage.
 */
public class UserLevelTopPercentLoadTask extends WebTask {

    public UserLevelTopPercentLoadTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new GetUserTopPerTask(UserHelper.getUserId()));
    }
}
