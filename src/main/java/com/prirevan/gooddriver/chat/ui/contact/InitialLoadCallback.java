/*
 * Handles the first message load. A null or empty result does nothing; otherwise the conversation
 * is marked read and the list is refreshed with true. It leaves the loading flag alone, unlike the
 * scroll callbacks.
 */
package com.prirevan.gooddriver.chat.ui.contact;

import java.util.List;

import app.chat.convert.ChatMessage;
import com.prirevan.gooddriver.task.Callback;

class InitialLoadCallback implements Callback<List<ChatMessage>> {
    final BaseChatFragment.ChatView host;

    InitialLoadCallback(BaseChatFragment.ChatView host) {
        this.host = host;
    }

    @Override
    public void callback(List<ChatMessage> result) {
        if (result == null || result.isEmpty()) return;

        host.conversation.markAllAsRead();

        host.refreshList(true);
    }
}
