/*
 * Listener for a single push-message fetch. A non-null result is stamped with the owning push's
 * user and vehicle ids, then saved and broadcast through saveAndNotify.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.message.PushMessage;

class SinglePushCallback extends com.prirevan.gooddriver.net.callback.NoOpTaskListener {
    final UserPushMessage owner;
    final Context context;

    SinglePushCallback(UserPushMessage owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onSucceed(Object parseResult) {
        // A null result is skipped. One example is the no-data success of PushMessageFetchTask,
        // which sets no parse result.
        if (parseResult != null) {
            PushMessage pm = (PushMessage) parseResult;
            pm.setUserId(owner.getUserId());
            pm.setUvId(owner.getUV_ID());
            UserPushMessage.saveAndNotify(context, pm);
        }
    }
}
