package com.prirevan.gooddriver.obd.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Ends the owner's wait once the Bluetooth adapter has switched on.
 */
class EnableStateReceiver extends BroadcastReceiver {
    private final AdapterToggler owner;

    EnableStateReceiver(AdapterToggler owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) return;
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) != BluetoothAdapter.STATE_ON) return;
        synchronized (owner.lock) {
            // 1 is the waiting state; a cancelled wait is left as it is
            if (owner.state == 1) owner.state = 0;
            owner.lock.notifyAll();
        }
    }
}
