package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UpdateNicknameTask;

/**
 * Changes the user's nickname.
 */
public class fp extends UpdateNicknameTask {

    /** The user id and the new nickname. */
    public static class a extends NicknameParams {

        public a a(int userId) {
            setUserId(userId);
            return this;
        }

        public a a(String nickname) {
            setNickname(nickname);
            return this;
        }
    }

    public fp(a params) {
        super(params);
    }
}
