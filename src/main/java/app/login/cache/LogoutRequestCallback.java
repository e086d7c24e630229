/*
 * Every event is forwarded only when a listener is set. onSucceed logs and passes null to the
 * listener whatever Boolean the task delivered, so a false result still reaches the caller as
 * success. Errors pass their code and info through unchanged.
 */
package app.login.cache;

import app.chat.task.RequestCallback;

// 注销请求回调:本地会话在请求前已清空,这里只记录日志并向调用方回报结果
class LogoutRequestCallback implements RequestCallback<Boolean> {
    final LoginUserCache cache;
    final RequestCallback listener;

    LogoutRequestCallback(LoginUserCache cache, RequestCallback listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String info) {
        LoginUserCache.log("注销登录失败:code=" + code + ",info=" + info);
        if (listener != null) {
            listener.onError(code, info);
        }
    }

    @Override
    public void onSucceed(Boolean data) {
        LoginUserCache.log("注销登录成功");
        if (listener != null) {
            listener.onSucceed(null);
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }
}
