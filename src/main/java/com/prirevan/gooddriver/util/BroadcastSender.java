package com.prirevan.gooddriver.util;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts of the older screens, limited to this app.
 */
public class BroadcastSender {

    public static final String ACTION_MAIN_TAB_CHANGE = "com.prirevan.gooddriver.ACTION_MAIN_TAB_CHANGE";
    public static final String ACTION_DRIVING_STATE = "com.prirevan.gooddriver.ACTION_DRIVING_STATE";

    /** Sends the action to this app's receivers. */
    public static void send(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** Switches the main screen to the tab (extra "INDEX"). */
    public static void send(Context context, int tabIndex) {
        Intent intent = new Intent(ACTION_MAIN_TAB_CHANGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("INDEX", tabIndex);
        context.sendBroadcast(intent);
    }

    /** Tells the state of the drive (extra "STATE"). */
    public static void sendState(Context context, int state) {
        Intent intent = new Intent(ACTION_DRIVING_STATE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("STATE", state);
        context.sendBroadcast(intent);
    }
}
