package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.M_CHANNEL;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;

/**
 * Sends the chosen service menu item; returns the answer as a list of M_MESSAGE.
 */
public class MenuSendTask extends WebTask {

    private final M_CHANNEL channel;

    public MenuSendTask(M_CHANNEL channel, WebRequestListener listener) {
        super(listener);
        this.channel = channel;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(post("MessageServices/SendMenu", channel), M_MESSAGE.class);
    }
}
