/*
 * Bridges a ChatLoginOrRegisterTask to the caller's listener, logging each outcome with register
 * or login wording taken from the request.
 */
package app.login.cache;

import app.chat.session.ChatSessionMapper;
import app.chat.session.ChatSessionRecord;
import app.chat.model.ChatUser;
import app.chat.task.ChatLoginOrRegisterTask;
import app.chat.task.RequestCallback;

// 登录/注册请求回调:成功后保存并激活用户,再转发给调用方
class LoginRequestCallback implements RequestCallback<ChatUser> {
    final LoginUserCache cache;
    final RequestCallback listener;
    final ChatLoginOrRegisterTask request;

    LoginRequestCallback(LoginUserCache cache, RequestCallback listener, ChatLoginOrRegisterTask request) {
        this.cache = cache;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onError(int code, String info) {
        LoginUserCache.log(request.isRegistering() ? ("注册失败:code=" + code + ",info=" + info) : ("登录失败:code=" + code + ",info=" + info));
        if (listener != null) {
            listener.onError(code, info);
        }
    }

    @Override
    public void onSucceed(ChatUser chatUser) {
        LoginUserCache.log(request.isRegistering() ? "注册成功" : "登录成功");
        // The user is saved and activated before the listener hears of it, so isLoggedIn and
        // getCurrentUser already return the new user inside the listener's onSucceed.
        final ChatSessionRecord user = ChatSessionMapper.toSessionRecord(chatUser);
        cache.saveLoginUser(user);
        if (listener != null) {
            // The listener gets the converted ChatSessionRecord, not the ChatUser the task
            // delivered.
            listener.onSucceed(user);
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }
}
