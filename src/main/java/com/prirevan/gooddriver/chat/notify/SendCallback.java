/*
 * Adapts the chat client's RequestCallback to the app's Callback<String>: success reports null and
 * an error reports the error message. Both paths do nothing when no callback was given.
 */
package com.prirevan.gooddriver.chat.notify;

import app.chat.session.ChatSessionRecord;
import app.chat.task.RequestCallback;

import com.prirevan.gooddriver.task.Callback;

class SendCallback implements RequestCallback<ChatSessionRecord> {
    @Override
    public void onStart() {
    }

    @Override
    public void onError(int code, String message) {
        if (callback != null)
            callback.callback(message);
    }

    @Override
    public void onSucceed(ChatSessionRecord result) {
        if (callback != null)
            callback.callback(null);
    }

    private final ChatManager manager;
    final Callback callback;

    SendCallback(ChatManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }
}
