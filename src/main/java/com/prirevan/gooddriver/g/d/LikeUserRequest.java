package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UserLikeRequest;

/**
 * Likes another user; the answer is the new like count.
 */
public class LikeUserRequest extends UserLikeRequest {

    public LikeUserRequest(int userId, int likedUserId) {
        super(userId, likedUserId);
    }
}
