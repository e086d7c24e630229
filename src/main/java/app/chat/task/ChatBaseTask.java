/*
 * Common base for chat HTTP tasks. It unwraps the server's response envelope and attaches app and
 * user credentials as request headers. When the server returns error code 20000, it broadcasts a
 * logged-in-elsewhere action. Subclasses turn off the user headers by overriding requestToken.
 */
package app.chat.task;

import android.content.Context;
import android.content.Intent;

import app.chat.ChatActions;
import app.chat.ChatManager;
import app.chat.convert.UnsupportedTypeException;
import app.chat.model.ChatUser;
import app.chat.session.ChatSessionMapper;

import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.net.callback.ServerApiResult;

import java.util.HashMap;
import java.util.Map;

abstract class ChatBaseTask extends ChatGenericTask<Void> {
    private boolean replaceDomain;

    ChatBaseTask(String remake) {
        super(remake);
        setReplaceDomain(false);
    }

    /**
     * Swaps the base prefix for the test prefix when replaceDomain is set; otherwise the URL is
     * returned unchanged.
     */
    @Override
    protected String toIp(String url) {
        //开启时将正式地址替换为测试地址
        if (replaceDomain) {
            url = url.replace(ChatServerUrls.baseUrl, ChatServerUrls.testUrl);
        }

        return url;
    }

    private void setReplaceDomain(boolean replaceDomain) {
        this.replaceDomain = replaceDomain;
    }

    /**
     * Responses are unwrapped through ServerApiResult, and its ApiResultException is declared to
     * propagate to the caller.
     */
    @Override
    protected String getFormatResult(String result) throws ApiResultException {
        return new ServerApiResult(result).getDataOrThrow();
    }

    @Override
    protected Map<String, String> getHeadExtras() {
        Map<String, String> extra = super.getHeadExtras();
        if (extra == null) {
            extra = new HashMap<>();
        }

        // A fixed header is sent on every request along with the app key pair.
        extra.put("SDF", "YOUR_SDF_KEY");

        ChatManager manager = ChatManager.getInstance();

        String appkey = manager.getAppKey();
        String appsecret = manager.getAppSecret();
        // Missing app credentials fail while the headers are built, with UnsupportedTypeException
        // rather than a null header.
        if (appkey == null || appsecret == null) {
            throw new UnsupportedTypeException("未设置appkey及appsecret");
        }
        extra.put("appkey", appkey);
        extra.put("appsecret", appsecret);

        // User headers are added only when requestToken() is true and the current session yields a
        // positive userId and a non-null token; otherwise only the app credentials are sent.
        if (requestToken()) {
            ChatUser user = ChatSessionMapper.toSessionEntity(manager.getCurrentUser());

            if (user != null) {
                int userId = user.getUserId();
                String token = user.getLoginToken();
                if (userId > 0 && token != null) {
                    extra.put("cuid", String.valueOf(userId));
                    extra.put("culogintoken", token);
                }
            }
        }

        return extra;
    }

    /**
     * Defaults to true; the login, register and logout tasks override it to false.
     */
    protected boolean requestToken() {
        return true;
    }

    @Override
    protected void onPostTaskResult(HttpTask.TaskStatus taskStatus, Object parseResult) {
        super.onPostTaskResult(taskStatus, parseResult);
        // Only an ERROR status whose result is an ApiResult with code 20000 triggers the ordered
        // broadcast, and only when a context exists. Other codes and statuses do nothing more
        // after the superclass has handled them.
        switch (taskStatus) {
            case ERROR:
                if (parseResult instanceof ApiResult) {
                    ApiResult apiResult = (ApiResult) parseResult;
                    switch (apiResult.getCode()) {
                        case 20000:
                            Context context = ChatManager.getInstance().getContext();
                            if (context != null) {
                                context.sendOrderedBroadcast(new Intent(ChatActions.buildLoginOnOtherDeviceAction(context)), null);
                            }
                            break;
                    }
                }
                break;
        }
    }
}
