package com.prirevan.gooddriver.module.push;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.module.push.action.PushAction;
import com.prirevan.gooddriver.module.push.action.PushMessage;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;

public class PushRouter {
    public static void route(Context context, String message) {
        LogHelper.write("PushRouter" + message);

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
