package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Loads the messages of a conversation from the given message on; returns a list of M_MESSAGE.
 * notice marks a load after a push, history a load of older messages.
 */
public class MessageReceiveTask extends WebTask {

    private final int type;
    private final long messageId;
    private final long talkUserId;
    private final boolean notice;
    private final boolean history;

    public MessageReceiveTask(int type, long messageId, long talkUserId, boolean notice, WebRequestListener listener, boolean history) {
        super(listener);
        this.type = type;
        this.messageId = messageId;
        this.talkUserId = talkUserId;
        this.notice = notice;
        this.history = history;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("MessageServices/GetTalkMessages/" + UserHelper.getUserId() + "/" + talkUserId + "/" + type + "/" + messageId + "/" + (history ? 1 : 0) + "/" + (notice ? 1 : 0)), M_MESSAGE.class);
    }
}
