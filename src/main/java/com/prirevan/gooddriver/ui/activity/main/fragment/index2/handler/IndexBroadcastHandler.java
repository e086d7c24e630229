/*
 * Relays broadcasts for the home screen to one listener as typed callbacks. Two receivers are
 * used. One is registered in onCreate for route and user-data changes and kept until onDestroy.
 * The other handles push messages, tire alerts and, when the mirror flag is set, collision wake;
 * it is registered in onStart and removed in onStop. onCreate must run before onStart because it
 * builds both receivers.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.message.PushMessage;
import com.prirevan.gooddriver.module.push.PushBroadcaster;

/**
 * 处理首页的广播
 */
class IndexBroadcastHandler
{
    /**
     * Fixed at construction; onStart reads it to decide whether the collision wake action joins
     * the notice filter.
     */
    private final boolean isMirror;

    public interface OnBroadcastReceiverListener
    {
        /**
         * 接收到推送消息
         */
        void onReceivePushMessage(PushMessage pushMessage);

        void onReceiveCollisionWake();

        /**
         * 消息：用户数据变化
         */
        void onReceiveDataChanged();

        /**
         * 消息：路线变化
         */
        void onReceiveRouteChanged();
    }

    private BroadcastReceiver mNoticeBroadcastReceiver = null;
    private BroadcastReceiver mBroadcastReceiver = null;

    private OnBroadcastReceiverListener mListener;

    IndexBroadcastHandler(boolean isMirror)
    {
        this.isMirror = isMirror;
    }

    public void onCreate(final Context context)
    {
        mNoticeBroadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();

                // Each action is looked up from PushBroadcaster when the broadcast arrives and
                // compared in turn; a push message is rebuilt from the JSON string stored under
                // the PushMessage class name.
                if (action.equals(PushBroadcaster.getInstance(context).getPushMessageAction()))
                {
                    PushMessage pushMessage = (PushMessage) new PushMessage().parseJson(intent.getStringExtra(PushMessage.class.getName()));

                    if (mListener != null)
                    {
                        mListener.onReceivePushMessage(pushMessage);
                    }
                } else if (action.equals(PushBroadcaster.getInstance(context).getCollisionWakeAction()))
                {
                    if (mListener != null)
                    {
                        mListener.onReceiveCollisionWake();
                    }
                } else if (action.equals(PushBroadcaster.getInstance(context).getTireAlertAction()))
                {
                    // A tire alert is reported through the same data-changed callback as the user
                    // data action.
                    if (mListener != null)
                        mListener.onReceiveDataChanged();
                }
            }
        };

        mBroadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();

                // Actions not matched are ignored; each branch checks mListener, so broadcasts
                // that arrive before a listener is set are dropped.
                if (action.equals(BroadcastSender.getRouteDataChangedAction(context)))
                {
                    if (mListener != null) mListener.onReceiveRouteChanged();
                } else if (action.equals(PushBroadcaster.getInstance(context).getUserDataChangedAction()))
                {
                    if (mListener != null) mListener.onReceiveDataChanged();
                }
            }
        };

        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(BroadcastSender.getRouteDataChangedAction(context));
        intentFilter.addAction(PushBroadcaster.getInstance(context).getUserDataChangedAction());

        context.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    public void onDestroy(Context context)
    {
        if (mBroadcastReceiver != null)
        {
            context.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    public void onStart(Context context)
    {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(PushBroadcaster.getInstance(context).getPushMessageAction());
        if (isMirror) intentFilter.addAction(PushBroadcaster.getInstance(context).getCollisionWakeAction());
        intentFilter.addAction(PushBroadcaster.getInstance(context).getTireAlertAction());
        // Priority 5 places this receiver relative to others when these actions are sent as
        // ordered broadcasts.
        intentFilter.setPriority(5);
        context.registerReceiver(mNoticeBroadcastReceiver, intentFilter);
    }

    /**
     * Has no null guard, unlike onDestroy, so each call must follow a matching onStart.
     */
    public void onStop(Context context)
    {
        context.unregisterReceiver(mNoticeBroadcastReceiver);
    }

    /**
     * The new listener applies from the next broadcast on; null silences both receivers.
     */
    public void setOnBroadcastReceiverListener(OnBroadcastReceiverListener listener)
    {
        mListener = listener;
    }
}
