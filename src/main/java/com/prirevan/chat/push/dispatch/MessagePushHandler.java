/*
 * Handles a chat message push, whose payload names a message by ID, conversation type, sender and
 * receiver. handle posts those same four fields to the chat service to fetch the full message. The
 * fetched message is stored in the local database and then passed to PushMessageCallback, which
 * files it into a conversation and broadcasts it. sender and receiver are package-visible because
 * PushMessageCallback reads them to choose the conversation.
 */
package com.prirevan.chat.push.dispatch;

import android.content.Context;

import app.chat.ChatManager;
import app.chat.model.ChatMessage;
import app.chat.session.ChatSessionRecord;
import app.chat.db.ChatDatabaseAgent;
import app.chat.task.ChatServiceTask;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/** 消息推送处理 */
class MessagePushHandler extends PushHandler {
    /** 消息唯一标识 */
    private int messageId;
    /** 会话类型 */
    private int conversationType;
    /** 消息发送者 */
    String sender;
    /** 消息接收者 */
    String receiver;

    /**
     * Task that posts to ChatServices/GetPushMessage and keeps the owning handler, whose fields
     * make up the request body.
     */
    private static class GetPushMessageTask extends ChatServiceTask {
        /** 推送消息处理对象 */
        private MessagePushHandler owner;

        GetPushMessageTask(MessagePushHandler owner) {
            super("ChatServices/GetPushMessage");
            this.owner = owner;
        }

        @Override
        protected HttpTask.TaskStatus doWebTask() throws Exception {
            String message = post(owner.toJson());
            ChatMessage chatMessage = JsonModel.parseObject(message, ChatMessage.class);
            // A missing reply, or an ID of 0 or below, returns null instead of a status, and the
            // database is not touched.
            if (chatMessage == null || chatMessage.getId() <= 0) {
                return null;
            }
            // The counters are reset before addMessage, so the stored row does not keep the read
            // count or flag the server sent.
            chatMessage.setReadCount(0);
            chatMessage.setFlag(ChatMessage.FLAG_NONE);
            // The message is delivered only if the database stores it as a new row and its state is
            // 1. Otherwise the task still succeeds, but with a null result.
            if (ChatDatabaseAgent.addMessage(chatMessage) > 0 && chatMessage.getState() == 1) {
                setParseResult(chatMessage);
            } else {
                setParseResult(null);
            }
            return HttpTask.TaskStatus.SUCCEED;
        }
    }

    @Override
    public void handle(final Context context) {
        // With no signed-in user nothing is fetched. The session found here is handed to the
        // callback, which checks later that the same user is still signed in.
        ChatSessionRecord session = ChatManager.getInstance().getCurrentUser();
        if (session == null) {
            return;
        }
        // The callback keeps the application context rather than the caller's context and sends
        // its broadcast with it.
        Context params = context.getApplicationContext();
        new GetPushMessageTask(this).start(new PushMessageCallback(this, session, params));
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // The current value is the fallback for a missing key, so an absent ID or type leaves the
        // field unchanged (0 on a new handler).
        messageId = getInt(jsonObject, "cum_id", messageId);
        conversationType = getInt(jsonObject, "cum_conversation_type", conversationType);
        sender = getString(jsonObject, "cum_sender");
        receiver = getString(jsonObject, "cum_receiver");
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            // Uses the same keys as fromJson, so the request body mirrors the push payload.
            jsonObject.put("cum_id", messageId);
            jsonObject.put("cum_conversation_type", conversationType);
            jsonObject.put("cum_sender", sender);
            jsonObject.put("cum_receiver", receiver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
