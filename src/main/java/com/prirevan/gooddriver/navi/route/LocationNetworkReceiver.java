package com.prirevan.gooddriver.navi.route;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Waits for connectivity on behalf of a location request, then drops itself and locates.
 */
class LocationNetworkReceiver extends BroadcastReceiver {
    final LocationRequester requester;

    LocationNetworkReceiver(LocationRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (requester.isNetworkAvailable()) {
            requester.unRegisterNetworkBroadcastReceiver();
            requester.requestLocation(true);
        }
    }
}
