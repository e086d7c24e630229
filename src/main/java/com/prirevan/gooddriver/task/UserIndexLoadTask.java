package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.Ticket;

/**
 * Loads the coupons a user holds (the coupon page of the user index); returns a list of Ticket.
 */
public class UserIndexLoadTask extends WebTask {

    private final long userId;

    public UserIndexLoadTask(long userId, WebRequestListener listener) {
        super(listener);
        this.userId = userId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("O2OServices/GetUserTickets/" + userId), Ticket.class);
    }
}
