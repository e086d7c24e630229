/*
 * Wraps a ChatMessage as a table entity and adds no fields of its own.
 */
package app.chat.db;

import app.chat.model.ChatMessage;

import com.prirevan.gooddriver.db.ValueEntity;

class MessageHolder extends ValueEntity<ChatMessage> {

    MessageHolder(ChatMessage value) {
        super(value);
    }
}
