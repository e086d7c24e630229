package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.ACTIVITY_MESSAGE;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Loads the activity notices of the user; returns a list of ACTIVITY_MESSAGE. isFirst marks the
 * first load of the screen (the load is the same).
 */
public class UserActivityLoadTask extends WebTask {

    public UserActivityLoadTask(boolean isFirst, WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("ActivityServices/GetActivityMessages/" + UserHelper.getUserId()), ACTIVITY_MESSAGE.class);
    }
}
