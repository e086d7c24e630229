package com.prirevan.gooddriver.chat.ui.contact;

import app.chat.convert.ChatMessage;
import com.prirevan.gooddriver.task.Callback;

class MessageUpdateCallback implements Callback<ChatMessage> {
    final ContactChat.ChatPage.MessageAdapter adapter;
    final ContactChat.ChatPage host;

    MessageUpdateCallback(ContactChat.ChatPage.MessageAdapter adapter, ContactChat.ChatPage host) {
        this.adapter = adapter;
        this.host = host;
    }

    @Override
    public void callback(ChatMessage result) {
        adapter.notifyDataSetChanged();
    }
}
