package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Message receiver of the user page and of the chat. User page: a new user message reloads the
 * server messages, a route upload change rebuilds the message list, and a change of the shown
 * vehicle redraws its image too. Chat: a new expert or shop message loads the newer messages.
 */
public class MessageReceiver extends BroadcastReceiver {
    private final UserActivity activity;
    private final UserCharActivity chatActivity;

    public MessageReceiver(UserActivity activity) {
        this.activity = activity;
        this.chatActivity = null;
    }

    public MessageReceiver(UserCharActivity chatActivity) {
        this.activity = null;
        this.chatActivity = chatActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (chatActivity != null) {
            if (!chatActivity.isFinishing()) {
                long lastId = chatActivity.messages.isEmpty() ? 0
                        : chatActivity.messages.get(chatActivity.messages.size() - 1).getM_ID();
                UserCharActivity.loadNewMessages(chatActivity, lastId, false);
            }
            return;
        }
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
