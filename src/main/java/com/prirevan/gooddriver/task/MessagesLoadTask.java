package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Loads the user's new messages; returns a list of M_MESSAGE.
 */
public class MessagesLoadTask extends WebTask {

    public MessagesLoadTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("MessageServices/GetUserMessages/" + UserHelper.getUserId()), M_MESSAGE.class);
    }
}
