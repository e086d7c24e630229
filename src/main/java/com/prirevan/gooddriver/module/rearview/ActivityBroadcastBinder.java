/*
 * Lets one activity handle the mirror's launch, exit, connect and detecting broadcasts while it is
 * in use. register() builds a single ActivityBroadcastReceiver that reads this binder's activity
 * field on every broadcast. unregister() drops both the receiver and the activity, and after that
 * register() does nothing.
 */
package com.prirevan.gooddriver.module.rearview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.prirevan.gooddriver.module.phone.DeviceType;

/**
 * 界面接收者，提供界面自身接收后视镜广播的功能（执行{@link #register()}注册，{@link #unregister()}注销）。
 * 收到连接广播时，若界面实现了{@link Connectable}接口，则调用{@link Connectable#connect()}
 */
public class ActivityBroadcastBinder {
    /**
     * Read by ActivityBroadcastReceiver on each broadcast. It is null after unregister(), so
     * anything still arriving is ignored.
     */
    Activity activity;

    private BroadcastReceiver receiver = null;

    public ActivityBroadcastBinder(Activity activity) {
        this.activity = activity;
    }

    public void unregister() {
        if (activity != null) {
            if (receiver != null) {
                activity.unregisterReceiver(receiver);
                receiver = null;
            }

            activity = null;
        }
    }

    public void register() {
        if (!DeviceType.isRearviewMirror) {
            return;
        }

        if (activity == null) {
            return;
        }

        // The null check stops repeated register() calls from registering a second receiver.
        if (receiver == null) {
            receiver = new ActivityBroadcastReceiver(this);

            IntentFilter filter = new IntentFilter();
            // Priority 5 sits between the service receiver's 10 and the application receiver's 3,
            // so for ordered broadcasts the activity sees these actions after the service and
            // before the application-level receiver.
            filter.setPriority(5);
            filter.addAction(BroadcastActions.getLaunchAction(activity));
            filter.addAction(BroadcastActions.getExitAction(activity));
            filter.addAction(BroadcastActions.getConnectAction(activity));
            filter.addAction(BroadcastActions.getDetectingAction(activity));
            activity.registerReceiver(receiver, filter);
        }
    }

    public interface Connectable {
        void connect();
    }
}
