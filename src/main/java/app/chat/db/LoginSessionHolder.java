/*
 * Wraps a ChatUser together with an int state for table storage; setState returns the holder so
 * calls can be chained.
 */
package app.chat.db;

import app.chat.model.ChatUser;

import com.prirevan.gooddriver.db.ValueEntity;

class LoginSessionHolder extends ValueEntity<ChatUser> {
    private int state;

    LoginSessionHolder(ChatUser value) {
        super(value);
    }

    LoginSessionHolder setState(int state) {
        this.state = state;
        return this;
    }

    int getState() {
        return this.state;
    }
}
