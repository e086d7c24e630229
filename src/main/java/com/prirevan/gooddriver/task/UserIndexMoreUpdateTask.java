package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_INDEX_MORE;

/**
 * Stores the user's extra driving data; returns the USER_INDEX_MORE sent.
 */
public class UserIndexMoreUpdateTask extends WebTask {

    private final USER_INDEX_MORE indexMore;

    public UserIndexMoreUpdateTask(USER_INDEX_MORE indexMore, WebRequestListener listener) {
        super(listener);
        this.indexMore = indexMore;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("UserServices/UpdUserIndexMore", indexMore));
        return indexMore;
    }
}
