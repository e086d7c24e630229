/*
 * Final step of activateUser's background sync: when the reloaded conversations arrive, the peers'
 * push tags go to the push service, but only if the same user is still logged in.
 */
package app.login.cache;

import app.chat.session.ChatSessionRecord;
import com.prirevan.gooddriver.task.Callback;

import java.util.List;

class ChatUserListCallback implements Callback<List<app.chat.model.Conversation>> {
    final LoginUserCache cache;
    final ChatSessionRecord user;

    ChatUserListCallback(LoginUserCache cache, ChatSessionRecord user) {
        this.cache = cache;
        this.user = user;
    }

    @Override
    public void callback(List<app.chat.model.Conversation> data) {
        // 仅在当前登录用户未变化时才更新推送设置,避免切换账号后错绑
        if (cache.isLoggedIn() && cache.getCurrentUser().getKey().equals(user.getKey())) {
            cache.pushService.setTags(LoginUserCache.extractAccounts(data));
        }
    }
}
