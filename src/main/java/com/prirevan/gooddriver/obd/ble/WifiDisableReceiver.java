package com.prirevan.gooddriver.obd.ble;

import android.net.wifi.WifiManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Ends the owner's wait once the Wi-Fi has switched off.
 */
class WifiDisableReceiver extends BroadcastReceiver {
    private final WifiEnabler owner;

    WifiDisableReceiver(WifiEnabler owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) return;
        if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) != WifiManager.WIFI_STATE_DISABLED) return;
        synchronized (owner.lock) {
            // 1 is the waiting state; a cancelled wait is left as it is
            if (owner.state == 1) owner.state = 0;
            owner.lock.notifyAll();
        }
    }
}
