package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.ACTIVITY_MESSAGE;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Loads the activity notices of the user; returns a list of ACTIVITY_MESSAGE. isFirst is kept for
 * the callers that show a first-load state.
 */
public class UserActivityLoadTask extends WebTask {

    private final boolean isFirst;

    public UserActivityLoadTask(boolean isFirst, WebRequestListener listener) {
        super(listener);
        this.isFirst = isFirst;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("ActivityServices/GetActivityMessages/" + UserHelper.getUserId()), ACTIVITY_MESSAGE.class);
    }
}
