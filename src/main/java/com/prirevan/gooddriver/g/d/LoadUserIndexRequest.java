package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UserIndexRequest;

/**
 * Loads a user's public card.
 */
public class LoadUserIndexRequest extends UserIndexRequest {

    public LoadUserIndexRequest(int userId, int otherUserId) {
        super(userId, otherUserId);
    }
}
