/*
 * Turns app broadcasts into calls on one OnBroadcastReceiverListener. onCreate builds two
 * receivers: one for route-change and local-data-change actions, registered there and removed in
 * onDestroy, and one for push messages and, optionally, collision wake, registered in onStart and
 * removed in onStop. onCreate must run before onStart, because onStart registers the receiver
 * field that onCreate fills in. Action strings are fetched from a.c and a_2.a(context) on each
 * receive, and every receiver compares the incoming action against them.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prirevan.gooddriver.f.g.IndexPushMessage;
import com.prirevan.gooddriver.module.c.a;
import com.prirevan.gooddriver.module.push.a_2;

public class IndexBroadcastHandler {
    private BroadcastReceiver mNoticeBroadcastReceiver = null;
    private BroadcastReceiver mBroadcastReceiver = null;

    private OnBroadcastReceiverListener mListener;

    /**
     * Package-private constructor, so only classes in this package create instances.
     */
    IndexBroadcastHandler() {
    }

    public void onCreate(Context context) {
        mNoticeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (action.equals(a_2.a(context).j())) {
                    // The push receiver is registered with priority 10, so for an ordered
                    // broadcast, aborting here keeps lower-priority receivers from also getting
                    // the push message.
                    abortBroadcast();
                    // The message comes as a JSON string extra keyed by the IndexPushMessage class
                    // name and is rebuilt with loadJson before it reaches the listener.
                    IndexPushMessage message = (IndexPushMessage) new IndexPushMessage().loadJson(intent.getStringExtra(IndexPushMessage.class.getName()));
                    // The listener is optional; without one the broadcast is still aborted but the
                    // message is dropped.
                    if (mListener != null) {
                        mListener.onReceivePushMessage(message);
                    }
                } else if (action.equals(a_2.a(context).e())) {
                    if (mListener != null) {
                        mListener.onReceiveCollisionWake();
                    }
                }
            }
        };

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (action.equals(a.c(context))) {
                    if (mListener != null)
                        mListener.onReceiveRouteChanged();
                } else if (action.equals(a_2.a(context).g())) {
                    if (mListener != null)
                        mListener.onReceiveDataChanged();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(a.c(context)); // 行程变化
        intentFilter.addAction(a_2.a(context).g()); // 本地数据更改
        context.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    public void onDestroy(Context context) {
        if (mBroadcastReceiver != null) {
            context.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    public void onStart(Context context, boolean isCollisionWake) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(a_2.a(context).j());
        // The collision-wake action is added only on request, so with isCollisionWake false this
        // registration never leads to onReceiveCollisionWake.
        if (isCollisionWake)
            intentFilter.addAction(a_2.a(context).e());
        intentFilter.setPriority(10);
        context.registerReceiver(mNoticeBroadcastReceiver, intentFilter);
    }

    public void onStop(Context context) {
        context.unregisterReceiver(mNoticeBroadcastReceiver);
    }

    /**
     * The field is read at receive time, so the listener can be set or replaced after the
     * receivers are registered.
     */
    public void setOnBroadcastReceiverListener(OnBroadcastReceiverListener listener) {
        mListener = listener;
    }

    public interface OnBroadcastReceiverListener {
        /**
         * 收到推送消息
         */
        public void onReceivePushMessage(IndexPushMessage pushMessage);

        /**
         * 收到碰撞广播
         */
        public void onReceiveCollisionWake();

        /**
         * 收到行程更改
         */
        public void onReceiveRouteChanged();

        /**
         * 收到数据修改
         */
        public void onReceiveDataChanged();
    }
}
