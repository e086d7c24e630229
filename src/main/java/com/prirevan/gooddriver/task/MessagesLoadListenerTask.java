package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Loads the user's new messages for the user page; returns a list of M_MESSAGE.
 */
public class MessagesLoadListenerTask extends WebTask {

    public MessagesLoadListenerTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("MessageServices/GetUserMessages/" + UserHelper.getUserId()), M_MESSAGE.class);
    }
}
