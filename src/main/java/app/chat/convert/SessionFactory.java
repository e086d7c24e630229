package app.chat.convert;

import app.chat.db.ChatDatabaseAgent;
import app.chat.model.ChatGroup;
import app.chat.model.ChatGroupUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds conversations from stored records and changes group membership.
 */
public class SessionFactory {
    /**
     * Key "owner|type|peer", e.g. "u42|1|u7". Null for a null record or one without a peer.
     */
    public static SessionInfo createSessionInfo(app.chat.model.Conversation record) {
        if (record == null || record.getKey() == null) {
            return null;
        }
        String key = record.getAccount() + "|" + record.getType() + "|" + record.getKey();
        return new SessionInfo(record, key);
    }

    /** A single chat for type 1, a group conversation for type 2. */
    public static Conversation createSession(SessionInfo info) {
        if (info == null) {
            return null;
        }
        app.chat.model.Conversation record = info.getRecord();
        switch (record.getType()) {
            case 1:
                return new Conversation(ChatMessage.ChatType.TYPE_CHAT, record.getAccount(), record.getKey());
            case 2:
                return new GroupConversation(record);
            default:
                throw new UnsupportedTypeException("未处理的会话类型" + record.getType());
        }
    }

    /** @return false when the account is already a member */
    public static boolean addMember(GroupConversation conversation, ChatGroupUser user) {
        ChatGroup group = conversation.getGroup();
        if (group == null || user == null || indexOf(group, user.getAccount()) >= 0) {
            return false;
        }
        List<ChatGroupUser> users = group.getUsers();
        if (users == null) {
            users = new ArrayList<>();
            group.setUsers(users);
        }
        users.add(user);
        ChatDatabaseAgent.updateConversation(conversation.getRecord());
        return true;
    }

    /** @return false when the account was not a member */
    public static boolean removeMember(GroupConversation conversation, ChatGroupUser user) {
        ChatGroup group = conversation.getGroup();
        if (group == null || user == null) {
            return false;
        }
        int index = indexOf(group, user.getAccount());
        if (index < 0) {
            return false;
        }
        group.getUsers().remove(index);
        ChatDatabaseAgent.updateConversation(conversation.getRecord());
        return true;
    }

    private static int indexOf(ChatGroup group, String account) {
        List<ChatGroupUser> users = group.getUsers();
        if (users == null || account == null) {
            return -1;
        }
        for (int i = 0; i < users.size(); i++) {
            if (account.equals(users.get(i).getAccount())) {
                return i;
            }
        }
        return -1;
    }
}
