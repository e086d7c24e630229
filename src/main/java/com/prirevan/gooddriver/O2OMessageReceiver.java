package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new service shop message: the maintenance tab's shop panel loads again.
 */
public class O2OMessageReceiver extends BroadcastReceiver {
    private final MaintenanceVehicleActivity activity;

    public O2OMessageReceiver(MaintenanceVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing()) {
            activity.loadData();
        }
    }
}
