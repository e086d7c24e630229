package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.session.UserHelper;

/**
 * Marks a service shop message as received after a push; returns the reply.
 */
public class O2OInfomationLoadTask extends WebTask {

    private final long shopId;
    private final long messageId;
    private final int messageType;

    public O2OInfomationLoadTask(long shopId, long messageId, int messageType) {
        super(null);
        this.shopId = shopId;
        this.messageId = messageId;
        this.messageType = messageType;
    }

    @Override
    protected Object doRequest() throws Exception {
        return get("O2OServices/ReceiveO2OMessage/" + UserHelper.getUserId() + "/" + shopId + "/" + messageId + "/" + messageType);
    }
}
