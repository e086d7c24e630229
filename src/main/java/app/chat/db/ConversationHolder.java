/*
 * Pairs a Conversation with the lcc_state value stored beside it: 1 for a listed conversation and
 * 0 for one hidden by deletion.
 */
package app.chat.db;

import app.chat.model.Conversation;

import com.prirevan.gooddriver.db.ValueEntity;

class ConversationHolder extends ValueEntity<Conversation> {
    private int state;

    ConversationHolder(Conversation value) {
        super(value);
    }

    int getState() {
        return this.state;
    }

    ConversationHolder setState(int state) {
        this.state = state;
        return this;
    }
}
