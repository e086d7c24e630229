package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.UserLikeRequest;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * Likes another user's index page; returns the new like count.
 */
public class UserIndexLikeAddTask extends WebTask {

    private final int likeUserId;

    public UserIndexLikeAddTask(int likeUserId, WebRequestListener listener) {
        super(listener);
        this.likeUserId = likeUserId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new UserLikeRequest(UserHelper.getUserId(), likeUserId));
    }
}
