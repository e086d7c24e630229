/*
 * Receives a broadcast carrying a message id and looks that id up in the host's conversation. When
 * it is found, the receiver has the conversation update that message and refreshes the list with
 * true. Ids not found here are ignored and the broadcast goes on.
 */
package com.prirevan.gooddriver.chat.ui.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.chat.convert.ChatMessage;

class MessageRecallReceiver extends BroadcastReceiver {
    final BaseChatFragment.ChatView host;

    MessageRecallReceiver(BaseChatFragment.ChatView host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields 0.
        int msgId = intent.getIntExtra("msgId", 0);

        ChatMessage chatMessage = host.conversation.findById(msgId);
        if (chatMessage == null) return;

        // Stops an ordered broadcast here once this conversation has shown the new message.
        abortBroadcast();

        host.conversation.updateMessage(chatMessage.getId());

        host.refreshList(true);
    }
}
