package com.prirevan.gooddriver.components.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Battery broadcasts of the power consumption tracker: while the phone charges (or is full and
 * plugged in), each broadcast adds the time since the last one to the charging time.
 */
class BatteryChangeReceiver extends BroadcastReceiver {

    private final PowerConsumptionTracker tracker;

    BatteryChangeReceiver(PowerConsumptionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)
            tracker.accumulateCharging();
    }
}
