/*
 * Casts a task's successful result to SERVICE_NOTICE and sends it as a broadcast through
 * BroadcastSender.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;

final class ServiceNoticeListener extends NoOpTaskListener {
    final Context context;

    ServiceNoticeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSucceed(Object result) {
        // The result goes to the cast without a null test; a result of any other type throws
        // ClassCastException here.
        SERVICE_NOTICE serviceNotice = (SERVICE_NOTICE) result;
        BroadcastSender.create(context).sendServiceNotice(serviceNotice);
    }
}
