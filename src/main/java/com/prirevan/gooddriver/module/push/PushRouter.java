package com.prirevan.gooddriver.module.push;

import android.content.Context;

import com.prirevan.chat.push.dispatch.ChatPushMessage;
import com.prirevan.chat.push.dispatch.PushHandler;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.module.push.action.PushAction;
import com.prirevan.gooddriver.module.push.action.PushMessage;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;

public class PushRouter {
    public static void route(Context context, String message) {
        LogHelper.write("PushRouter" + message);

        // a chat push ({"OT":"Chat","DT":...,"D":...}) names no user: its handler fetches the message for the chat user
        ChatPushMessage chatPush = JsonModel.parseObject(message, ChatPushMessage.class);
        PushHandler chatHandler = chatPush == null ? null : chatPush.createHandler();
        if (chatHandler != null) {
            chatHandler.handle(context.getApplicationContext());
            return;
        }

        PushMessage pushMessage = JsonModel.parseObject(message, PushMessage.class);
        if (pushMessage == null || !pushMessage.hasObjectType()) {
            return;
        }

        if (!pushMessage.acceptUserId(UserHelper.getUserId())) {
            return;
        }

        PushAction action = pushMessage.toPushAction();
        if (action != null) {
            action.execute(context.getApplicationContext());
        }
    }
}
