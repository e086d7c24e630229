package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;

/**
 * Sends a text message; returns the M_MESSAGE as the server stored it.
 */
public class MessageTextSendTask extends WebTask {

    private final M_MESSAGE message;

    public MessageTextSendTask(M_MESSAGE message, WebRequestListener listener) {
        super(listener);
        this.message = message;
    }

    @Override
    protected Object doRequest() throws Exception {
        M_MESSAGE sent = parse(post("MessageServices/SendMessage", message), M_MESSAGE.class);
        return sent != null ? sent : message;
    }
}
