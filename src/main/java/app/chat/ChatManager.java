/*
 * Holds one process-wide chat facade that starts push and file logging, reads the SDK key and
 * secret from manifest meta-data, listens for the forced-logout broadcast, and forwards session
 * and conversation calls to a single LoginUserCache. init must run first: the application context,
 * credentials and receiver are only set when init finds the app running, and the chat database
 * reads that context through getContext. Login and logout check the cache's logged-in state and
 * are refused, with only a warning, in the wrong state.
 */
package app.chat;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.login.cache.LoginUserCache;
import app.chat.convert.ChatMessage;
import app.chat.convert.Conversation;
import app.chat.session.ChatSessionRecord;
import app.chat.task.RequestCallback;

import com.prirevan.chat.push.PushManager;
import com.prirevan.gooddriver.util.AppUtils;
import com.prirevan.gooddriver.util.FileLogger;
import com.prirevan.gooddriver.util.LogUtils;

import java.util.List;

public class ChatManager {
    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static final ChatManager instance = new ChatManager();

    private final LoginUserCache sessionManager;
    private String appKey;
    private String appSecret;

    private BroadcastReceiver receiver;
    private Context appContext;

    private ChatManager() {
        sessionManager = new LoginUserCache();
    }

    public static void init(Application application) {
        PushManager.init(application);
        FileLogger.init(application);

        // When the app is not running, registration and the current-user read are skipped, leaving
        // the context, key and secret null.
        if (AppUtils.isAppRunning(application)) {
            ChatManager.getInstance().registerReceiver(application);
            ChatManager.getInstance().getCurrentUser();
        }
    }

    /**
     * Stores the application context first because the action name and the registration both use
     * it; the null check keeps repeated calls from registering a second receiver.
     */
    private void registerReceiver(Context context) {
        appContext = context.getApplicationContext();
        loadCredentials(context);
        //注册广播接收者
        if (receiver == null) {

            receiver = new ChatActionReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ChatActions.buildLoginOnOtherDeviceAction(appContext));
            filter.setPriority(0);
            appContext.registerReceiver(receiver, filter);
        }
    }

    private void loadCredentials(Context context) {
        appKey = AppUtils.getMetaData(context, "com.prirevan.chat.appkey");
        appSecret = AppUtils.getMetaData(context, "com.prirevan.chat.appsecret");
        // Missing meta-data only logs a warning, and getAppKey or getAppSecret then return null.
        if (appKey == null || appSecret == null) {
            LogUtils.warn("ChatManager", "请在manifest中配置appKey及appSecret");
        } else {
            LogUtils.debug("ChatManager", "appKey=" + appKey + ",appSecret=***");
        }
    }

    public static ChatManager getInstance() {
        return instance;
    }

    public ChatMessage getChatConversation(int type) {
        return sessionManager.findRecordById(type);
    }

    /**
     * Returns the first group conversation whose peer id equals groupId; other types are skipped,
     * and an empty id or a null list gives null.
     */
    public Conversation findGroupById(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }

        List<Conversation> list = getTargets();
        if (list != null) {
            for (Conversation item : list) {
                switch (item.getType()) {
                    case TYPE_GROUP:
                        if (item.getPeerId().equals(groupId)) {
                            return item;
                        }
                        break;
                }
            }
        }
        return null;
    }

    public List<Conversation> getTargets() {
        return sessionManager.getCurrentEntries();
    }

    /**
     * Refused with a warning, and without calling the callback, when no user is logged in.
     */
    public void logout(RequestCallback<Void> callback) {
        if (!isLoggedIn()) {
            LogUtils.warn("ChatManager", "未登录时无法调用注销登录");
            return;
        }
        sessionManager.logout(callback);
    }

    public void login(String name, String password, RequestCallback<ChatSessionRecord> callback) {
        if (isLoggedIn()) {
            LogUtils.warn("ChatManager", "已登录时无法调用登录/注册");
            return;
        }
        sessionManager.login(name, password, callback);
    }

    public Conversation getTarget(String key) {
        return sessionManager.getOrCreateEntry(key);
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public Context getContext() {
        return appContext;
    }

    public ChatSessionRecord getCurrentUser() {
        return sessionManager.getCurrentUser();
    }

    LoginUserCache getSessionManager() {
        return sessionManager;
    }

    public boolean isLoggedIn() {
        return sessionManager.isLoggedIn();
    }
}
