package com.prirevan.gooddriver.module.push;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.module.push.action.PushAction;
import com.prirevan.gooddriver.module.push.action.PushEnvelope;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;

public class PushRouter {
    public static void route(Context context, String message) {
        LogHelper.write("PushRouter" + message);

        PushEnvelope pushEnvelope = JsonModel.parseObject(message, PushEnvelope.class);
        if (pushEnvelope == null || !pushEnvelope.hasObjectType()) {
            return;
        }

        if (!pushEnvelope.acceptUserId(UserHelper.getUserId())) {
            return;
        }

        PushAction action = pushEnvelope.toPushAction();
        if (action != null) {
            action.execute(context.getApplicationContext());
        }
    }
}
