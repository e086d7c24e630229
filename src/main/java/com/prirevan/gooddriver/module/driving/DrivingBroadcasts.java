/*
 * Builds app-specific broadcast action strings for driving start and stop, and sends intents that
 * carry only those actions.
 */
package com.prirevan.gooddriver.module.driving;

import android.content.Context;
import android.content.Intent;

/**
 * Driving event broadcast helper (broadcast action naming).
 */
public class DrivingBroadcasts {

    /**
     * Prefixing with the package name keeps the action unique to this app, so receivers must build
     * their filter through these same getters to match.
     */
    public static String getDrivingStartAction(Context context) {
        return context.getPackageName() + ".ACTION_DRIVING_START";
    }

    public static String getDrivingStopAction(Context context) {
        return context.getPackageName() + ".ACTION_DRIVING_STOP";
    }

    public static void sendDrivingStartBroadcast(Context context) {
        context.sendBroadcast(new Intent(getDrivingStartAction(context)));
    }

    public static void sendDrivingStopBroadcast(Context context) {
        context.sendBroadcast(new Intent(getDrivingStopAction(context)));
    }
}
