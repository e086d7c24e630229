package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a picture message (its content is the picture's path); returns the M_MESSAGE as the server
 * stored it.
 */
public class MessageImageSendTask extends WebTask {

    private final M_MESSAGE message;

    public MessageImageSendTask(M_MESSAGE message, WebRequestListener listener) {
        super(listener);
        this.message = message;
    }

    @Override
    protected Object doRequest() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("M_RECEIVERID", String.valueOf(message.getM_RECEIVERID()));
        M_MESSAGE sent = parse(postFile("MessageServices/SendImageMessage", new File(message.getM_CONTENT()), params), M_MESSAGE.class);
        return sent != null ? sent : message;
    }
}
