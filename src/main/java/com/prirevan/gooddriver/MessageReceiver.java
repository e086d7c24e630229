package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The user page's receiver: a new user message reloads the server messages, a route upload change
 * rebuilds the message list, and a change of the shown vehicle redraws its image too.
 */
public class MessageReceiver extends BroadcastReceiver {
    private final UserActivity activity;

    public MessageReceiver(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || activity.isFinishing()) {
            return;
        }
        if (action.equals("com.prirevan.gooddriver.ACTION_RECEIVE_USER_MESSAGE")) {
            activity.loadNetworkMessages(false);
        } else if (action.equals("com.prirevan.gooddriver.ACTION_SHOW_VEHICLE_CHANGE")) {
            activity.loadVehicleImage();
            activity.refreshMessages();
        } else {
            activity.refreshMessages();
        }
    }
}
