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
public class a {
    /** Login result: 0 logged in, -1 user or password refused (the account may not exist), 1 other failure. */
    public interface a_2 {
        void onLoginResult(int type);
    }

    /** Error code of the SDK for an unknown user or a wrong password. */
    private static final int ERROR_INVALID_USER = -1005;

    public static void a(Context context) {
        EMChat.getInstance().init(context);
        EMChat.getInstance().setAppInited();
    }

    /** Logs in the chat account of user uid; the listener hears the result on the main thread. */
    public void a(int uid, final a_2 listener) {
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

    public boolean a() {
        return EMChatManager.getInstance().isConnected();
    }

    public void b() {
        EMChatManager.getInstance().logout();
    }

    public void c() {
        EMChatManager.getInstance().loadAllConversations();
    }

    public EMConversation a(String username) {
        return EMChatManager.getInstance().getConversation(username);
    }

    /** Message id carried by a new-message broadcast. */
    public String a(Intent intent) {
        return intent.getStringExtra(EMChatManager.EXTRA_MSG_ID);
    }

    /** Sender carried by a new-message broadcast. */
    public String b(Intent intent) {
        return intent.getStringExtra(EMChatManager.EXTRA_FROM);
    }

    public int b(String username) {
        return a(username).getUnreadMsgCount();
    }

    public void c(String username) {
        a(username).markAllMessagesAsRead();
    }

    /** Time of the last message with username, 0 when there is none. */
    public long d(String username) {
        EMMessage last = a(username).getLastMessage();
        return last == null ? 0 : last.getMsgTime();
    }

    public EMMessage e(String msgId) {
        return EMChatManager.getInstance().getMessage(msgId);
    }
}
