package com.prirevan.gooddriver.f.g;

import com.prirevan.gooddriver.message.Message2;
import com.prirevan.gooddriver.message.PushMessage;

/**
 * A pushed message of the backend (banner, notice) as the index screen shows it.
 */
public class IndexPushMessage extends PushMessage implements BaseMessage {

    /** A copy of the given message, or null. */
    public static IndexPushMessage of(Message2 message) {
        if (message == null) return null;
        if (message instanceof IndexPushMessage) return (IndexPushMessage) message;
        IndexPushMessage item = new IndexPushMessage();
        return item.loadJson(message.toJson());
    }

    /** Reads the message from its JSON; null when there is none. */
    public IndexPushMessage loadJson(String json) {
        if (json == null) return null;
        return parseJson(json) == null ? null : this;
    }

    /** True when the message is to be shown as a dialog (a banner not closed yet). */
    public boolean isDialogPending() {
        return isBannerVisible();
    }

    @Override
    public String getCardTitle() {
        return getTitle();
    }

    @Override
    public String getCardText() {
        return getContent();
    }

    @Override
    public String getCardImageUrl() {
        return getBgUrl();
    }
}
