/*
 * Receives the message fetched by MessagePushHandler and converts it to the conversation model. If
 * the message is added to the right conversation, it sends an ordered broadcast with the message
 * ID. The message is dropped if no user is signed in, or if the signed-in user differs from the
 * session captured when the fetch began.
 */
package com.prirevan.chat.push.dispatch;

import android.content.Context;
import android.content.Intent;

import app.chat.ChatActions;
import app.chat.ChatManager;
import app.chat.convert.Conversation;
import app.chat.convert.MessageTransformUtil;
import app.chat.convert.ChatMessage;
import app.chat.session.ChatSessionRecord;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;

/** 获取推送消息成功后将消息加入会话并广播新消息ID */
class PushMessageCallback extends NoOpTaskListener {
    final Context context;
    final MessagePushHandler owner;
    final ChatSessionRecord session;

    PushMessageCallback(MessagePushHandler owner, ChatSessionRecord session, Context context) {
        this.owner = owner;
        this.session = session;
        this.context = context;
    }

    @Override
    public void onSucceed(Object result) {
        // The task's result is the model ChatMessage, which is converted into the convert
        // package's ChatMessage of the same simple name.
        ChatMessage message = MessageTransformUtil.toMessageModel((app.chat.model.ChatMessage) result);
        if (message == null) {
            return;
        }
        ChatSessionRecord currentUser = ChatManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            return;
        }
        // Guards against a change of user between the start of the fetch and its reply.
        if (!session.getKey().equals(currentUser.getKey())) {
            return;
        }
        Conversation conversation;
        switch (message.getChatType()) {
            // A one-to-one message is filed only when the current user is its receiver, and it
            // goes under the sender's conversation. For example, receiver "u1" with current key
            // "u1" and sender "u2" goes to u2's conversation.
            case TYPE_CHAT:
                if (currentUser.getKey().equals(owner.receiver)) {
                    conversation = ChatManager.getInstance().getTarget(owner.sender);
                } else {
                    return;
                }
                break;
            case TYPE_GROUP:
                // A group message goes to the conversation whose ID equals the receiver.
                conversation = ChatManager.getInstance().findGroupById(owner.receiver);
                break;
            default:
                return;
        }
        // The broadcast goes out only when addMessage returns true, so a message it declines is
        // not announced.
        if (conversation != null && conversation.addMessage(message)) {
            Intent intent = new Intent(ChatActions.buildReceiveNewChatMessageAction(context));
            intent.putExtra("msgId", message.getId());
            context.sendOrderedBroadcast(intent, null);
        }
    }
}
