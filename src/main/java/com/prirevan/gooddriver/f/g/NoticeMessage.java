package com.prirevan.gooddriver.f.g;

import com.prirevan.gooddriver.message.Message2;

import java.util.Date;

/**
 * The latest stored message of the user, for the message card of the index screen.
 */
public class NoticeMessage implements BaseMessage {

    private final Message2 message;

    public NoticeMessage(Message2 message) {
        this.message = message;
    }

    public Date getTime() {
        return message.getTime();
    }

    @Override
    public String getCardTitle() {
        return message.getTitle();
    }

    @Override
    public String getCardText() {
        CharSequence text = message.getPlainText();
        return text == null ? message.getContent() : text.toString();
    }

    @Override
    public String getCardImageUrl() {
        return message.getIconUrl();
    }
}
