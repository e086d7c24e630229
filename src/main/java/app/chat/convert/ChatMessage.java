package app.chat.convert;

import app.chat.ChatManager;
import app.chat.model.MessageContent;
import app.chat.session.ChatSessionRecord;

import com.prirevan.gooddriver.task.Callback;

import java.util.Date;

/**
 * A message as the chat screens see it: its content, who sent it to whom, and how far sending
 * has got. {@link MessageTransformUtil} converts it to and from the stored entity.
 */
public class ChatMessage {
    public enum ChatType {
        TYPE_CHAT, TYPE_GROUP
    }

    public enum ContentType {
        TYPE_CUSTOM, TYPE_TEXT, TYPE_IMAGE, TYPE_VOICE, TYPE_VIDEO, TYPE_LOCATION, TYPE_FILE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    public enum Direction {
        SEND, RECEIVE
    }

    private int id;
    private String uid;
    private String senderId;
    private String receiverId;
    private Date time;
    private MessageContent source;
    private ChatType chatType;
    private Status status = Status.CREATE;
    private boolean read;
    private Direction direction;
    private Callback<ChatMessage> listener;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public MessageContent getSource() {
        return source;
    }

    public void setSource(MessageContent source) {
        this.source = source;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /**
     * Derived from the content's type code: 1 text, 2 image, 3 location, 4 voice, 5 file, 6 video,
     * anything else custom. Null without content.
     */
    public ContentType getContentType() {
        if (source == null) {
            return null;
        }
        switch (source.getType()) {
            case 1:
                return ContentType.TYPE_TEXT;
            case 2:
                return ContentType.TYPE_IMAGE;
            case 3:
                return ContentType.TYPE_LOCATION;
            case 4:
                return ContentType.TYPE_VOICE;
            case 5:
                return ContentType.TYPE_FILE;
            case 6:
                return ContentType.TYPE_VIDEO;
            default:
                return ContentType.TYPE_CUSTOM;
        }
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * SEND when the current chat user wrote it, else RECEIVE; a direction set by the conversation
     * wins.
     */
    public Direction getDirection() {
        if (direction != null) {
            return direction;
        }
        ChatSessionRecord user = ChatManager.getInstance().getCurrentUser();
        return (user != null && user.getKey() != null && user.getKey().equals(senderId))
                ? Direction.SEND : Direction.RECEIVE;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /** Told when a send in progress ends; null removes it. */
    public void setListener(Callback<ChatMessage> listener) {
        this.listener = listener;
    }

    void notifyListener() {
        Callback<ChatMessage> l = listener;
        if (l != null) {
            l.callback(this);
        }
    }
}
