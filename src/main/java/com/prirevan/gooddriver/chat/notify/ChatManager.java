/*
 * Keeps one shared wrapper around the app.chat client for login state, unread counts, message
 * lookup and new-message notifications. login signs in as "u" followed by the current user id,
 * using a hashed fixed password, and SendCallback turns the client's result into a
 * Callback<String>. start registers a MessageReceiver for the client's new-message broadcast
 * action. showNotification and cancelNotification use the same notification id, 30001.
 */
package com.prirevan.gooddriver.chat.notify;

import app.chat.ChatActions;
import app.chat.convert.ChatMessage;
import app.chat.convert.Conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.NotificationHelper;
import com.prirevan.gooddriver.util.HashUtil;

/**
 * Single shared wrapper around the chat client (app.chat.ChatManager) for login state, receiving messages and notifications.
 */
public class ChatManager {
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile ChatManager instance;

    private app.chat.ChatManager client;

    private ChatManager() {
        this.client = app.chat.ChatManager.getInstance();
    }

    static void showNotification(Context context, Intent intent, CharSequence title, CharSequence content) {
        NotificationHelper.showNotification(context, intent, title, content, 30001);
    }

    /**
     * Logs the client out without a result callback; no receiver is unregistered here.
     */
    public void unregisterListener() {
        client.logout(null);
    }

    public boolean isConnected() {
        return client.isLoggedIn();
    }

    /**
     * For example, id 42 gives the key "u42"; findServiceUser compares keys of this kind
     * case-insensitively.
     */
    private static String userKey(int id) {
        return "u" + id;
    }

    private void requestLogin(int id, Callback<String> callback) {
        client.login(userKey(id), HashUtil.hash("CHAT_PASSWORD_PLACEHOLDER"), new SendCallback(this, callback));
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    public static void cancelNotification(Context context) {
        NotificationHelper.cancelNotification(context, 30001);
    }

    /**
     * Every call registers a new receiver instance with priority 0, so calling start twice results
     * in duplicate notifications.
     */
    private void registerReceiver(Context context) {
        BroadcastReceiver receiver = new MessageReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ChatActions.buildReceiveNewChatMessageAction(context));
        intentFilter.setPriority(0);
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Returns 0 when the client has no conversation for the id.
     */
    public int getUnreadCount(String userId) {
        Conversation conversation = client.getTarget(userId);
        return (conversation == null) ? 0 : conversation.getUnreadCount();
    }

    /**
     * Reads the "msgId" extra and falls back to 0 when the intent has none.
     */
    public ChatMessage getMessage(Intent intent) {
        return client.getChatConversation(intent.getIntExtra("msgId", 0));
    }

    public void login(Callback<String> callback) {
        requestLogin(UserHelper.getUserId(), callback);
    }

    public void start(Context context) {
        registerReceiver(context);
    }
}
