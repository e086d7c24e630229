/*
 * Holds the logged-in chat user in memory and keeps the local database, push settings and the
 * per-user conversation cache in step with it. login runs a task whose callback saves and
 * activates the user. activateUser loads local conversations, sets push tags from them and starts
 * a server sync that updates the tags again. getCurrentUser lazily restores a saved login once, so
 * any call that checks isLoggedIn may trigger that restore and its server request. logout clears
 * local state first, then sends the logout request.
 */
package app.login.cache;

import android.text.TextUtils;

import app.chat.convert.ChatMessage;
import app.chat.convert.Conversation;
import app.chat.convert.SessionFactory;
import app.chat.convert.SessionInfo;
import app.chat.db.ChatDatabaseAgent;
import app.chat.session.ChatSessionMapper;
import app.chat.session.ChatSessionRecord;
import app.chat.model.ChatGroup;
import app.chat.model.ChatUser;
import app.chat.task.ChatLoginOrRegisterTask;
import app.chat.task.ChatLogoutTask;
import app.chat.task.RequestCallback;
import app.chat.task.ResponseListener;
import com.prirevan.chat.push.PushManager;
import com.prirevan.gooddriver.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginUserCache {
    /**
     * Only ever set to true, so after logout getCurrentUser does not query the database again and
     * only login brings a user back.
     */
    private boolean loadAttempted = false; // 是否已尝试从数据库加载过当前登录用户,避免重复查询
    private final UserCache userCache = new UserCache(); // 当前登录用户下的会话缓存表
    private ChatSessionRecord user;
    PushManager pushService = new PushManager();

    public ChatMessage findRecordById(int serviceId) {
        if (!isLoggedIn()) return null;

        return userCache.findRecordById(serviceId);
    }

    // 返回当前登录用户下的所有会话,未登录时返回 null
    public List<Conversation> getCurrentEntries() {
        if (!isLoggedIn()) {
            return null;
        }

        // findByAccount keeps the cached conversations whose session id equals this user's key.
        return userCache.findByAccount(getCurrentUser().getKey());
    }

    // 保存登录用户到数据库并激活
    void saveLoginUser(ChatSessionRecord user) {
        ChatDatabaseAgent.saveLoginUser(user);
        activateUser(user);
    }

    public void logout(RequestCallback<Void> listener) {
        // If no user is logged in or restorable, this returns without calling the listener.
        final ChatSessionRecord user = getCurrentUser();
        if (user == null) {
            return;
        }

        // Local state is cleared before the request, so the user is logged out locally even if the
        // server call fails; the token comes from the record captured above.
        clearSession(user);
        final ChatUser chatUser = ChatSessionMapper.toSessionEntity(user);
        new ChatLogoutTask(chatUser.getUserId(), chatUser.getLoginToken())
                .start(new ResponseListener(new LogoutRequestCallback(this, listener)));
    }

    // 清除本地登录状态、推送设置与会话缓存,不等待服务端返回
    private void clearSession(ChatSessionRecord user) {
        ChatDatabaseAgent.clearLoginUser();
        setCurrentUser(null);
        pushService.reset();
        userCache.clear();
    }

    public void login(String username, String password, RequestCallback<ChatSessionRecord> listener) {
        ChatLoginOrRegisterTask request = new ChatLoginOrRegisterTask(username, password);
        request.start(new ResponseListener(new LoginRequestCallback(this, listener, request)));
    }

    // 激活用户:写入内存 → 推送绑定当前用户 → 加载本地会话表并设置对端账号 → 后台同步服务器会话列表
    private void activateUser(ChatSessionRecord user) {
        // The user is set first so ChatUserListCallback's later key check matches this user.
        setCurrentUser(user);
        pushService.bindUser(ChatSessionMapper.toSessionEntity(user).getPushTag());
        final List<app.chat.model.Conversation> local = userCache.loadUsers(user);
        pushService.setTags(extractAccounts(local));

        userCache.fetchFromServer(user, new ChatUserListCallback(this, user));
    }

    // 把会话里的对端账号去重收集为列表,用于推送设置
    static List<String> extractAccounts(List<app.chat.model.Conversation> conversations) {
        if (conversations == null) {
            return null;
        }

        final List<String> tags = new ArrayList<>();
        for (app.chat.model.Conversation conversation : conversations) {
            if (conversation.getGroup() != null) {
                final String tag = conversation.getGroup().getPushTag();
                if (tag != null && !tags.contains(tag)) {
                    tags.add(tag);
                }
            }
        }

        return tags;
    }

    public boolean addChatUser(ChatGroup group) {
        if (group == null) return false;

        if (!isLoggedIn()) return false;

        final app.chat.model.Conversation data = new app.chat.model.Conversation(getCurrentUser().getKey(), group);
        final SessionInfo info = SessionFactory.createSessionInfo(data);
        // Returns false when a conversation with the same session key is already cached, so
        // nothing is saved twice.
        if (userCache.getEntry(info) != null) {
            return false;
        }

        ChatDatabaseAgent.saveConversation(data);

        // 把新联系人账号加入推送设置
        pushService.addTag(group.getPushTag());

        userCache.addEntry(info);
        return true;
    }

    public Conversation getOrCreateEntry(String account) {
        if (TextUtils.isEmpty(account)) return null;
        if (!isLoggedIn()) return null;

        // A ChatUser holding only the account is enough to build the session key looked up below.
        ChatUser chatUser = new ChatUser();
        chatUser.setAccount(account);
        app.chat.model.Conversation data = new app.chat.model.Conversation(getCurrentUser().getKey(), chatUser);
        SessionInfo info = SessionFactory.createSessionInfo(data);
        Conversation entry = userCache.getEntry(info);
        if (entry != null) {
            return entry;
        }

        ChatDatabaseAgent.saveConversation(data);

        entry = userCache.addEntry(info);

        return entry;
    }

    // 返回当前登录用户:未登录时首次调用会尝试从数据库恢复上次登录的会话
    public ChatSessionRecord getCurrentUser() {
        if (user == null && !loadAttempted) {
            // Set before the query so an empty or failing lookup is not repeated on every call.
            loadAttempted = true;
            ChatSessionRecord data = ChatDatabaseAgent.getLoginUser();
            if (data != null) {
                activateUser(data);
            }
        }

        return user;
    }

    private void setCurrentUser(ChatSessionRecord user) {
        this.user = user;
    }

    public boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    static void log(String message) {
        LogUtils.debug("LoginUserCache", message);
    }
}
