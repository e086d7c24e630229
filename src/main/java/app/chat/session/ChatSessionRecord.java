/*
 * Plain holder for a stored session with six fields.
 */
package app.chat.session;

/**
 * All setters and most getters are package-private, so code outside app.chat.session reads a
 * record through ChatSessionMapper or through the two public getters, getKey and getName.
 */
public class ChatSessionRecord {
    private int id;
    private int type;
    private String key;
    private String name;
    private String content;
    private String time;

    int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    int getType() {
        return type;
    }

    void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    void setKey(String key) {
        this.key = key;
    }

    String getContent() {
        return content;
    }

    void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    String getTime() {
        return time;
    }

    void setTime(String time) {
        this.time = time;
    }
}
