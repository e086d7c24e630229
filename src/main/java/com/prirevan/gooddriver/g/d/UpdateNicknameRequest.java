package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UpdateNicknameTask;

/**
 * Changes the user's nickname.
 */
public class UpdateNicknameRequest extends UpdateNicknameTask {

    /** The user id and the new nickname. */
    public static class Builder extends NicknameParams {

        public Builder withUserId(int userId) {
            setUserId(userId);
            return this;
        }

        public Builder withNickname(String nickname) {
            setNickname(nickname);
            return this;
        }
    }

    public UpdateNicknameRequest(Builder params) {
        super(params);
    }
}
