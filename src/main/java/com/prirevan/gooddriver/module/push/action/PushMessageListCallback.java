/*
 * Listener for the tagged push-list request. Each message in the result is saved and broadcast.
 * Each one stored with a positive local id then gets its full content fetched by id and token.
 */
package com.prirevan.gooddriver.module.push.action;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.message.PushMessage;

import java.util.List;

final class PushMessageListCallback extends com.prirevan.gooddriver.net.callback.NoOpTaskListener {
    @Override
    public void onSucceed(Object parseResult) {
        // A null result ends without work.
        if (parseResult == null) {
            return;
        }

        // 处理消息
        for (PushMessage pm : (List<PushMessage>) parseResult) {
            if (UserPushMessage.saveAndNotify(MainApp.mainApp, pm)) {
                new UserPushMessage.PushMessageFetchTask(pm.getId(), pm.getToken()).start();
            }
        }
    }
}
