package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A local route changed (upload, address): the route list is read again from the phone.
 */
public class RouteChangeReceiver extends BroadcastReceiver {
    private final RouteActivity activity;

    public RouteChangeReceiver(RouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing()) {
            RouteActivity.requestRouteList(activity, false, false);
        }
    }
}
