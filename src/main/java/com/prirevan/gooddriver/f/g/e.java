package com.prirevan.gooddriver.f.g;

import com.prirevan.gooddriver.message.Message2;
import com.prirevan.gooddriver.message.PushMessage;

/**
 * A pushed message of the backend (banner, notice) as the index screen shows it.
 */
public class e extends PushMessage implements a {

    /** A copy of the given message, or null. */
    public static e of(Message2 message) {
        if (message == null) return null;
        if (message instanceof e) return (e) message;
        e item = new e();
        return item.a(message.toJson());
    }

    /** Reads the message from its JSON; null when there is none. */
    public e a(String json) {
        if (json == null) return null;
        return parseJson(json) == null ? null : this;
    }

    /** True when the message is to be shown as a dialog (a banner not closed yet). */
    public boolean n() {
        return isBannerVisible();
    }

    @Override
    public String h() {
        return getTitle();
    }

    @Override
    public String m() {
        return getContent();
    }

    @Override
    public String j() {
        return getBgUrl();
    }
}
