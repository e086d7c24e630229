package app.chat.convert;

import app.chat.db.ChatDatabaseAgent;
import app.chat.model.MessageContent;
import app.chat.model2.ChatMessageQuery;
import app.chat.task.ChatMessageListTask;
import app.chat.task.ChatSendMessageTask;

import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.task.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * One conversation of the logged-in chat user (sessionId) with a peer account or a group
 * (peerId). Keeps the loaded messages in time order, pages them from the local database and the
 * server, and sends new ones.
 */
public class Conversation {
    static final int PAGE_SIZE = 20;

    private final ChatMessage.ChatType type;
    private final String sessionId;
    private final String peerId;
    private final List<ChatMessage> messages = new ArrayList<>();

    public Conversation(ChatMessage.ChatType type, String sessionId, String peerId) {
        this.type = type;
        this.sessionId = sessionId;
        this.peerId = peerId;
    }

    public ChatMessage.ChatType getType() {
        return type;
    }

    /** Account of the logged-in user that owns this conversation. */
    public String getSessionId() {
        return sessionId;
    }

    /** Peer account for a single chat, group id for a group. */
    public String getPeerId() {
        return peerId;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public ChatMessage findById(int id) {
        if (id <= 0) {
            return null;
        }
        for (ChatMessage m : messages) {
            if (m.getId() == id) {
                return m;
            }
        }
        return null;
    }

    /** A message that came in while this conversation is shown: it is read. */
    public void updateMessage(int id) {
        ChatMessage m = findById(id);
        if (m != null) {
            m.setRead(true);
            ChatDatabaseAgent.markMessageReadById(id);
        }
    }

    /**
     * Adds a message unless one with the same server id or uid is already held.
     *
     * @return true when it was added
     */
    public boolean addMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }
        for (ChatMessage m : messages) {
            if (m == message
                    || (message.getId() > 0 && m.getId() == message.getId())
                    || (message.getUid() != null && message.getUid().equals(m.getUid()))) {
                return false;
            }
        }
        if (message.getTime() == null) {
            message.setTime(new Date());
        }
        messages.add(message);
        sort();
        return true;
    }

    /** Unread messages of this conversation in the local database; 0 when none or unreadable. */
    public int getUnreadCount() {
        int count = ChatDatabaseAgent.countUnreadMessages(this);
        return count < 0 ? 0 : count;
    }

    public void markAllAsRead() {
        ChatDatabaseAgent.markAllMessagesRead(this);
        for (ChatMessage m : messages) {
            m.setRead(true);
        }
    }

    /** A new outgoing message, not yet sent: it is sent when the chat list first shows it. */
    public ChatMessage createMessage(MessageContent content) {
        ChatMessage message = new ChatMessage();
        message.setChatType(type);
        message.setSource(content);
        message.setSenderId(sessionId);
        message.setReceiverId(peerId);
        message.setTime(new Date());
        message.setUid(UUID.randomUUID().toString());
        message.setStatus(ChatMessage.Status.CREATE);
        message.setDirection(ChatMessage.Direction.SEND);
        message.setRead(true);
        return message;
    }

    public void sendMessage(final ChatMessage message) {
        if (message == null || message.getStatus() == ChatMessage.Status.INPROGRESS) {
            return;
        }
        message.setStatus(ChatMessage.Status.INPROGRESS);
        new ChatSendMessageTask(message).start(new SendListener(message));
    }

    /**
     * Shows the newest stored page when nothing is loaded yet, then asks the server for newer
     * messages. The callback (may be null) gets the messages the server added, or null.
     */
    public void fetchMessages(Callback<List<ChatMessage>> callback) {
        if (messages.isEmpty()) {
            addAll(loadLocal(new ChatMessageQuery().setPageSize(PAGE_SIZE)));
        }
        loadNewerMessages(callback);
    }

    public void loadNewerMessages(Callback<List<ChatMessage>> callback) {
        ChatMessageQuery query = new ChatMessageQuery().setPageSize(PAGE_SIZE)
                .setGreaterThan(true).setCumId(maxId());
        startRemote(query, callback);
    }

    /** Older messages from the database first, from the server when the database has none. */
    public void loadOlderMessages(Callback<List<ChatMessage>> callback) {
        int min = minId();
        ChatMessageQuery query = new ChatMessageQuery().setPageSize(PAGE_SIZE)
                .setGreaterThan(false).setCumId(min);
        List<ChatMessage> local = addAll(loadLocal(query));
        if (!local.isEmpty() || min <= 0) {
            if (callback != null) {
                callback.callback(local);
            }
            return;
        }
        startRemote(query, callback);
    }

    private List<ChatMessage> loadLocal(ChatMessageQuery query) {
        return MessageTransformUtil.toMessageModelList(ChatDatabaseAgent.getMessages(this, query));
    }

    private void startRemote(ChatMessageQuery query, Callback<List<ChatMessage>> callback) {
        ChatMessageListTask task;
        if (type == ChatMessage.ChatType.TYPE_GROUP) {
            task = new ChatMessageListTask(new ChatMessageListTask.ChatGroupMessageQuery(query).setGroupId(peerId));
        } else {
            task = new ChatMessageListTask(new ChatMessageListTask.ChatUserMessageQuery(query).setAccount(peerId));
        }
        task.start(new LoadListener(callback));
    }

    /** Adds the messages not yet held and returns those. */
    List<ChatMessage> addAll(List<ChatMessage> list) {
        List<ChatMessage> added = new ArrayList<>();
        if (list != null) {
            for (ChatMessage m : list) {
                if (addMessage(m)) {
                    added.add(m);
                }
            }
        }
        return added;
    }

    private int maxId() {
        int max = 0;
        for (ChatMessage m : messages) {
            max = Math.max(max, m.getId());
        }
        return max;
    }

    private int minId() {
        int min = 0;
        for (ChatMessage m : messages) {
            if (m.getId() > 0 && (min == 0 || m.getId() < min)) {
                min = m.getId();
            }
        }
        return min;
    }

    private void sort() {
        Collections.sort(messages, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage a, ChatMessage b) {
                long ta = a.getTime() == null ? 0 : a.getTime().getTime();
                long tb = b.getTime() == null ? 0 : b.getTime().getTime();
                return ta < tb ? -1 : (ta == tb ? 0 : 1);
            }
        });
    }

    /** Converts a message page fetched from the server and hands over what was new. */
    private class LoadListener extends NoOpTaskListener {
        private final Callback<List<ChatMessage>> callback;

        LoadListener(Callback<List<ChatMessage>> callback) {
            this.callback = callback;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSucceed(Object parseResult) {
            List<ChatMessage> added = addAll(MessageTransformUtil.toMessageModelList(
                    (List<app.chat.model.ChatMessage>) parseResult));
            if (callback != null) {
                callback.callback(added);
            }
        }

        @Override
        public void onError(ApiResult apiResult) {
            if (callback != null) {
                callback.callback(null);
            }
        }

        @Override
        public void onFailed(RequestError error) {
            if (callback != null) {
                callback.callback(null);
            }
        }
    }

    /** Takes the server's id and time for a sent message, or marks it failed. */
    private static class SendListener extends NoOpTaskListener {
        private final ChatMessage message;

        SendListener(ChatMessage message) {
            this.message = message;
        }

        @Override
        public void onSucceed(Object parseResult) {
            if (parseResult instanceof app.chat.model.ChatMessage) {
                app.chat.model.ChatMessage entity = (app.chat.model.ChatMessage) parseResult;
                message.setId(entity.getId());
                if (entity.getTime2() != null) {
                    message.setTime(entity.getTime2());
                }
                message.setStatus(ChatMessage.Status.SUCCESS);
            } else {
                message.setStatus(ChatMessage.Status.FAIL);
            }
            message.notifyListener();
        }

        @Override
        public void onError(ApiResult apiResult) {
            message.setStatus(ChatMessage.Status.FAIL);
            message.notifyListener();
        }

        @Override
        public void onFailed(RequestError error) {
            message.setStatus(ChatMessage.Status.FAIL);
            message.notifyListener();
        }
    }
}
