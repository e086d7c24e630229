package app.chat.convert;

/**
 * A stored conversation record with the key the session cache files it under.
 */
public class SessionInfo {
    private final app.chat.model.Conversation record;
    private final String key;

    SessionInfo(app.chat.model.Conversation record, String key) {
        this.record = record;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public app.chat.model.Conversation getRecord() {
        return record;
    }
}
