/*
 * Maps session keys to live Conversation objects for the logged-in user. Entries are added from
 * the local database by loadUsers, or one at a time by addEntry. They are looked up by SessionInfo
 * key, searched by message id or owner, and dropped all at once by clear on logout.
 * fetchFromServer starts the server list request whose listener calls loadUsers again.
 */
package app.login.cache;

import app.chat.convert.ChatMessage;
import app.chat.convert.Conversation;
import app.chat.convert.SessionFactory;
import app.chat.convert.SessionInfo;
import app.chat.db.ChatDatabaseAgent;
import app.chat.session.ChatSessionRecord;
import app.chat.task.ChatConversationListTask;
import com.prirevan.gooddriver.task.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 每个登录用户的会话缓存:key 为 SessionInfo 的键,value 为对应的 Conversation 实例
class UserCache {
    private Map<String, Conversation> entries = new HashMap<>();

    ChatMessage findRecordById(int id) {
        // Ids of zero or below return null without a scan; otherwise the first match found in
        // HashMap order wins.
        if (id <= 0) return null;

        for (String key : entries.keySet()) {
            Conversation entry = entries.get(key);
            ChatMessage record = entry.findById(id);
            if (record != null) {
                return record;
            }
        }

        return null;
    }

    Conversation addEntry(SessionInfo info) {
        if (info == null) {
            return null;
        }

        Conversation conversation = SessionFactory.createSession(info);
        // Messages start loading as soon as the entry is created, with no callback to report
        // completion.
        conversation.fetchMessages((Callback) null);
        String key = info.getKey();
        // put replaces any entry under the same key, so callers check getEntry first to keep an
        // existing instance.
        entries.put(key, conversation);
        return conversation;
    }

    List<app.chat.model.Conversation> loadUsers(ChatSessionRecord user) {
        List<app.chat.model.Conversation> conversations = ChatDatabaseAgent.getConversations(user.getKey());
        // A conversation already cached stays: a chat screen opened before the login's server sync
        // reloads keeps the one getTarget gives the pushed messages.
        if (conversations != null) {
            for (app.chat.model.Conversation conversation : conversations) {
                SessionInfo info = SessionFactory.createSessionInfo(conversation);
                if (getEntry(info) == null) addEntry(info);
            }
        }

        // Returns the database list itself, including conversations that were already cached, or
        // null when the database gave null.
        return conversations;
    }

    // 返回属于指定用户的已加载会话
    List<Conversation> findByAccount(String account) {
        List<Conversation> entries = new ArrayList<>();
        for (String key : this.entries.keySet()) {
            Conversation entry = this.entries.get(key);
            if (entry.getSessionId().equals(account)) {
                entries.add(entry);
            }
        }

        return entries;
    }

    void clear() {
        entries.clear();
    }

    void fetchFromServer(ChatSessionRecord user, Callback<List<app.chat.model.Conversation>> callback) {
        new ChatConversationListTask(user.getKey())
                .start(new CacheLoadCallback(this, user, callback));
    }

    Conversation getEntry(SessionInfo info) {
        if (info == null) return null;
        return entries.get(info.getKey());
    }

}
