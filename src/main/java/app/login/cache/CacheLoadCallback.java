/*
 * Task listener for the server conversation-list request started by UserCache.fetchFromServer. The
 * returned list only decides whether to reload. When it is non-empty, the callback receives the
 * conversations that loadUsers reads from the local database for the same user. An empty list ends
 * the chain with no callback.
 */
package app.login.cache;

import app.chat.session.ChatSessionRecord;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.task.Callback;

import java.util.List;

// 服务端返回非空会话列表后,重新加载本地会话并回调
class CacheLoadCallback extends NoOpTaskListener {
    final UserCache cache;
    final ChatSessionRecord user;
    final Callback callback;

    CacheLoadCallback(UserCache cache, ChatSessionRecord user, Callback callback) {
        this.cache = cache;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object data) {
        // Assumes data is a non-null list of app.chat.model.Conversation; a null would throw at isEmpty.
        @SuppressWarnings("unchecked")
        final List<app.chat.model.Conversation> conversations = (List<app.chat.model.Conversation>) data;
        if (!conversations.isEmpty()) {
            List<app.chat.model.Conversation> entries = cache.loadUsers(user);
            if (callback != null) {
                callback.callback(entries);
            }
        }
    }
}
