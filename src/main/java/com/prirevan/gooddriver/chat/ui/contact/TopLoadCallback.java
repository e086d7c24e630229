/*
 * Finishes an older-message load. The loading flag is cleared whatever the outcome, and a
 * non-empty result then refreshes the list with false. Unlike the bottom load, it does not mark
 * the conversation read.
 */
package com.prirevan.gooddriver.chat.ui.contact;

import java.util.List;

import app.chat.convert.ChatMessage;
import com.prirevan.gooddriver.task.Callback;

class TopLoadCallback implements Callback<List<ChatMessage>> {
    final ChatScrollListener scrollListener;

    TopLoadCallback(ChatScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void callback(List<ChatMessage> result) {
        scrollListener.host.listView.setLoading(false);

        if (result == null || result.isEmpty()) return;

        scrollListener.host.refreshList(false);
    }
}
