/*
 * Forwards a task's SERVICE_NOTICE result as a broadcast through BroadcastSender, skipping results
 * that are null.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;

final class NonNullServiceNoticeCallback extends NoOpTaskListener {
    final Context context;

    NonNullServiceNoticeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSucceed(Object result) {
        // A null result ends here, so no cast or broadcast is attempted.
        if (result == null) return;
        SERVICE_NOTICE serviceNotice = (SERVICE_NOTICE) result;
        BroadcastSender.create(context).sendServiceNotice(serviceNotice);
    }
}
