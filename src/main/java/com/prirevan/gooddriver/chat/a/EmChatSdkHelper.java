package com.prirevan.gooddriver.chat.a;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.prirevan.gooddriver.util.HashUtil;

/**
 * Thin wrapper of the older chat SDK, used by module.emchat.EmChatHelper.
 */
public class EmChatSdkHelper {
    /** Login result: 0 logged in, -1 user or password refused (the account may not exist), 1 other failure. */
    public interface LoginListener {
        void onLoginResult(int type);
    }

    /** Error code of the SDK for an unknown user or a wrong password. */
    private static final int ERROR_INVALID_USER = -1005;

    public static void init(Context context) {
        EMChat.getInstance().init(context);
        EMChat.getInstance().setAppInited();
    }

    /** Logs in the chat account of user uid; the listener hears the result on the main thread. */
    public void login(int uid, final LoginListener listener) {
        EMChatManager.getInstance().login("u" + uid, HashUtil.hash("CHAT_PASSWORD_PLACEHOLDER"), new EMCallBack() {
            @Override
            public void onSuccess() {
                if (listener != null) listener.onLoginResult(0);
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) listener.onLoginResult(code == ERROR_INVALID_USER ? -1 : 1);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public boolean isConnected() {
        return EMChatManager.getInstance().isConnected();
    }

    public void logout() {
        EMChatManager.getInstance().logout();
    }

    public void loadAllConversations() {
        EMChatManager.getInstance().loadAllConversations();
    }

    public EMConversation getConversation(String username) {
        return EMChatManager.getInstance().getConversation(username);
    }

    /** Message id carried by a new-message broadcast. */
    public String getMessageId(Intent intent) {
        return intent.getStringExtra(EMChatManager.EXTRA_MSG_ID);
    }

    /** Sender carried by a new-message broadcast. */
    public String getFrom(Intent intent) {
        return intent.getStringExtra(EMChatManager.EXTRA_FROM);
    }

    public int getUnreadMsgCount(String username) {
        return getConversation(username).getUnreadMsgCount();
    }

    public void markAllMessagesAsRead(String username) {
        getConversation(username).markAllMessagesAsRead();
    }

    /** Time of the last message with username, 0 when there is none. */
    public long getLastMessageTime(String username) {
        EMMessage last = getConversation(username).getLastMessage();
        return last == null ? 0 : last.getMsgTime();
    }

    public EMMessage getMessage(String msgId) {
        return EMChatManager.getInstance().getMessage(msgId);
    }
}
