package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_LEVEL_TASK;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Loads the user's level tasks; returns a list of USER_LEVEL_TASK.
 */
public class UserLevelTaskLoadTask extends WebTask {

    public UserLevelTaskLoadTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("UserServices/GetUserLevelTask/" + UserHelper.getUserId()), USER_LEVEL_TASK.class);
    }
}
