package app.chat.convert;

import app.chat.model.ChatGroup;

/**
 * A group conversation; keeps the stored record so that member changes can be saved.
 */
public class GroupConversation extends Conversation {
    private final app.chat.model.Conversation record;

    GroupConversation(app.chat.model.Conversation record) {
        super(ChatMessage.ChatType.TYPE_GROUP, record.getAccount(), record.getKey());
        this.record = record;
    }

    public ChatGroup getGroup() {
        return record.getGroup();
    }

    app.chat.model.Conversation getRecord() {
        return record;
    }
}
