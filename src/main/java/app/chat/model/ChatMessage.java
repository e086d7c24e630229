/*
 * Holds one chat message, mapped to JSON keys prefixed cum_, and can sort lists of messages by
 * time. The time field is package-private so MessageTimeComparator can read it directly, and
 * getTime2 exposes it. The flag exists only in memory: neither fromJson nor toJson touches it.
 * Together with readCount it decides isRead.
 */
package app.chat.model;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage extends ChatModel {
    /**
     * FLAG_DEFAULT is 1. FLAG_NONE has no initializer, so it is 0, and the constructor starts
     * every message at FLAG_NONE.
     */
    public static int FLAG_DEFAULT = 1;
    public static int FLAG_NONE;
    Date time;
    private String body;
    private int conversationType;
    private String extra;
    private int flag;
    private int id;
    private int messageType;
    private int readCount;
    private String receiver;
    private String sender;
    private int state;

    /**
     * Sorts in place by ascending time; a null or empty list is left unchanged. Every message must
     * have a non-null time, or the comparator throws NullPointerException.
     */
    public static void sort(List<ChatMessage> array) {
        if (array != null && !array.isEmpty()) {
            Collections.sort(array, new MessageTimeComparator());
        }
    }

    /**
     * New messages start with state 1 and with conversation type, message type and read count at
     * 0. These values survive fromJson when the matching keys are absent, because each is passed
     * as the default.
     */
    public ChatMessage() {
        this.conversationType = 0;
        this.messageType = 0;
        this.state = 1;
        this.readCount = 0;
        this.flag = FLAG_NONE;
    }

    public String getBody() {
        return this.body;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public int getConversationType() {
        return this.conversationType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public int getId() {
        return this.id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int getReadCount() {
        return this.readCount;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getReceiver() {
        return this.receiver;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSender() {
        return this.sender;
    }

    public int getState() {
        return this.state;
    }

    public Date getTime2() {
        return this.time;
    }

    public int getMessageType() {
        return this.messageType;
    }

    public int getFlag() {
        return this.flag;
    }

    /**
     * A message counts as read when its flag equals FLAG_DEFAULT or its read count is positive.
     * For example, flag 0 with readCount 2 is read, while flag 0 with readCount 0 is not.
     */
    public boolean isRead() {
        return this.flag == FLAG_DEFAULT || getReadCount() > 0;
    }

    @Override
    protected void fromJson(JSONObject o) {
        this.id = JsonModel.getInt(o, "cum_id", this.id);
        this.conversationType = JsonModel.getInt(o, "cum_conversation_type", this.conversationType);
        this.sender = JsonModel.getString(o, "cum_sender");
        this.receiver = JsonModel.getString(o, "cum_receiver");
        this.time = JsonModel.getTime(o, "cum_time");
        this.messageType = JsonModel.getInt(o, "cum_type", this.messageType);
        this.body = JsonModel.getString(o, "cum_body");
        this.extra = JsonModel.getString(o, "cum_extra");
        this.readCount = JsonModel.getInt(o, "cum_read_count", this.readCount);
        this.state = JsonModel.getInt(o, "cum_state", this.state);
    }

    @Override
    protected void toJson(JSONObject o) {
        try {
            // An id of 0 or less, as on a message not yet stored, is omitted, and so is a read
            // count of 0. Every other field is always written.
            if (this.id > 0) {
                o.put("cum_id", this.id);
            }
            o.put("cum_conversation_type", this.conversationType);
            o.put("cum_sender", this.sender);
            o.put("cum_receiver", this.receiver);
            JsonModel.putTime(o, "cum_time", this.time);
            o.put("cum_type", this.messageType);
            o.put("cum_body", this.body);
            o.put("cum_extra", this.extra);
            if (this.readCount > 0) {
                o.put("cum_read_count", this.readCount);
            }
            o.put("cum_state", this.state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
