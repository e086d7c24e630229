// Stand-in for the Easemob chat SDK: the chat manager. No server is reached: accounts, conversations and
// messages are kept in memory; sending always succeeds; messages handed to receiveMessage are
// stored and announced with the ordered new-message broadcast.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {
    public static final String EXTRA_MSG_ID = "msgid";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_TYPE = "type";

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> accounts = new HashMap<>();
    private final Hashtable<String, EMConversation> conversations = new Hashtable<>();
    private String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg";
    }

    public synchronized void createAccountOnServer(String userName, String password) throws EaseMobException {
        if (userName == null || userName.length() == 0) throw new EaseMobException(-1, "user name is empty");
        if (accounts.containsKey(userName)) throw new EaseMobException(-1015, "user already exists");
        accounts.put(userName, password);
    }

    /** Logs in an account made with createAccountOnServer (error -1005 otherwise). */
    public void login(final String userName, final String password, final EMCallBack callback) {
        final boolean ok;
        synchronized (this) {
            String p = accounts.get(userName);
            ok = p != null && p.equals(password);
            if (ok) currentUser = userName;
        }
        if (callback == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onSuccess();
                else callback.onError(-1005, "invalid user or password");
            }
        });
    }

    public synchronized void logout() {
        currentUser = null;
        conversations.clear();
    }

    public void logout(final EMCallBack callback) {
        logout();
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String userName) {
        EMConversation c = conversations.get(userName);
        if (c == null) {
            c = new EMConversation(userName);
            conversations.put(userName, c);
        }
        return c;
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public synchronized EMMessage getMessage(String msgId) {
        if (msgId == null) return null;
        for (EMConversation c : conversations.values()) {
            for (EMMessage m : c.getAllMessages()) {
                if (msgId.equals(m.getMsgId())) return m;
            }
        }
        return null;
    }

    public synchronized int getUnreadMsgsCount() {
        int n = 0;
        for (EMConversation c : conversations.values()) n += c.getUnreadMsgCount();
        return n;
    }

    public void sendMessage(EMMessage message) {
        sendMessage(message, null);
    }

    /** Sends a message: it is stored in its conversation and reported sent on the main thread. */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        message.direct = EMMessage.Direct.SEND;
        if (message.getFrom() == null) message.setFrom(getCurrentUser());
        message.status = EMMessage.Status.INPROGRESS;
        if (message.getTo() != null) getConversation(message.getTo()).addMessage(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                message.status = EMMessage.Status.SUCCESS;
                if (callback != null) {
                    callback.onProgress(100, "");
                    callback.onSuccess();
                }
                EMCallBack statusCallback = message.getMessageStatusCallback();
                if (statusCallback != null) statusCallback.onSuccess();
            }
        });
    }

    /** Takes in a message from another user and announces it with the new-message broadcast. */
    public void receiveMessage(EMMessage message) {
        message.direct = EMMessage.Direct.RECEIVE;
        getConversation(message.getFrom()).addMessage(message);
        Context context = EMChat.getInstance().getAppContext();
        if (context != null) {
            Intent intent = new Intent(getNewMessageBroadcastAction());
            intent.putExtra(EXTRA_MSG_ID, message.getMsgId());
            intent.putExtra(EXTRA_FROM, message.getFrom());
            intent.putExtra(EXTRA_TYPE, message.getType().ordinal());
            context.sendOrderedBroadcast(intent, null);
        }
    }
}
