/*
 * Finishes a newer-message load started at the list's bottom. The loading flag is cleared first,
 * whatever came back, so a later scroll can request again. A non-empty result then marks the
 * conversation read and refreshes the list, passing false.
 */
package com.prirevan.gooddriver.chat.ui.contact;

import java.util.List;

import app.chat.convert.ChatMessage;
import com.prirevan.gooddriver.task.Callback;

class BottomLoadCallback implements Callback<List<ChatMessage>> {
    final ChatScrollListener scrollListener;

    BottomLoadCallback(ChatScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void callback(List<ChatMessage> result) {
        scrollListener.host.listView.setLoading(false);

        if (result == null || result.isEmpty()) return;

        scrollListener.host.conversation.markAllAsRead();

        scrollListener.host.refreshList(false);
    }
}
