/*
 * Redraws the message list through its adapter when a message update finishes. The result and host
 * are not read, so the same happens whatever message comes back, null included.
 */
package com.prirevan.gooddriver.chat.ui.contact;

import app.chat.convert.ChatMessage;
import com.prirevan.gooddriver.task.Callback;

class MessageUpdateCallback implements Callback<ChatMessage> {
    final BaseChatFragment.ChatView.MessageAdapter adapter;
    final BaseChatFragment.ChatView host;

    MessageUpdateCallback(BaseChatFragment.ChatView.MessageAdapter adapter, BaseChatFragment.ChatView host) {
        this.adapter = adapter;
        this.host = host;
    }

    @Override
    public void callback(ChatMessage result) {
        adapter.notifyDataSetChanged();
    }
}
