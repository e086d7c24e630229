/*
 * Switches Wi-Fi on or off through WifiManager and waits for the change. doEnable and doDisable
 * request the change, register a WIFI_STATE_CHANGED_ACTION receiver and wait in 100 ms steps, up
 * to 100 times, while state stays 1 and no cancel is signalled. The result is then read back from
 * getWifiState, so a wait that runs out still succeeds if Wi-Fi reached the target state.
 * cancelWait lets another thread end a wait early.
 */
package com.prirevan.gooddriver.obd.ble;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.prirevan.gooddriver.obd.log.ObdLogger;

public class WifiEnabler extends DeviceEnabler {
    final Object lock;
    /**
     * 0 when idle, 1 while a doEnable or doDisable wait runs, 2 once cancelWait has ended it.
     */
    int state;
    private WifiManager wifiManager;

    @Override
    public boolean cancelWait() {
        synchronized (this.lock) {
            // Only a running wait can be cancelled; notify wakes the waiting thread at once
            // instead of after up to 100 ms.
            if (this.state == 1) {
                this.state = 2;
                this.lock.notify();
                return true;
            }
            return false;
        }
    }

    @Override
    boolean doDisable() {
        synchronized (this.lock) {
            this.state = 1;
        }
        // If the system refuses the request, nothing is waited for and the current Wi-Fi state
        // decides the result.
        if (disableDevice()) {
            WifiDisableReceiver r = new WifiDisableReceiver(this);
            context.registerReceiver(r, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            int len = 0;
            // Example: with no state change and no cancel, the loop ends after 100 waits of 100
            // ms, about 10 seconds.
            while (len < 100 && this.state == 1 && !isCancelled()) {
                synchronized (this.lock) {
                    try {
                        this.lock.wait(100);
                    } catch (InterruptedException ignored) {
                    }
                    // An interrupted wait is swallowed and still counts as one pass.
                    ++len;
                }
            }
            context.unregisterReceiver(r);
        }
        synchronized (this.lock) {
            // Resetting to 0 makes a late cancelWait return false.
            this.state = 0;
        }
        // Succeeds only in WIFI_STATE_DISABLED; a disabling state after the wait counts as
        // failure.
        if (!isDisabled()) return false;
        return true;
    }

    @Override
    boolean doEnable() {
        synchronized (this.lock) {
            this.state = 1;
        }
        // As with disabling, a refused request skips the wait.
        if (enableDevice()) {
            WifiEnableReceiver r = new WifiEnableReceiver(this);
            context.registerReceiver(r, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            int len = 0;
            while (len < 100 && this.state == 1 && !isCancelled()) {
                synchronized (this.lock) {
                    try {
                        this.lock.wait(100);
                    } catch (InterruptedException ignored) {
                    }
                    ++len;
                }
            }
            context.unregisterReceiver(r);
        }
        synchronized (this.lock) {
            this.state = 0;
        }
        // Succeeds only in WIFI_STATE_ENABLED; a still-enabling state counts as failure.
        return this.isEnabled() != false;
    }

    @Override
    public boolean isDisabled() {
        try {
            // Any exception from WifiManager is logged and counts as not disabled.
            if (this.wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            logError("isDisable()", e);
            return false;
        }
    }

    @Override
    public boolean isEnabled() {
        try {
            // Any exception is logged and counts as not enabled.
            if (this.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            logError("isEnable()", e);
            return false;
        }
    }

    public boolean disableDevice() {
        try {
            // The return value says whether the request was accepted, not that Wi-Fi has already
            // changed.
            return this.wifiManager.setWifiEnabled(false);
        } catch (Exception e) {
            logError("setWifiEnabled(false)", e);
            return false;
        }
    }

    public boolean enableDevice() {
        try {
            return this.wifiManager.setWifiEnabled(true);
        } catch (Exception e) {
            logError("setWifiEnabled(true)", e);
            return false;
        }
    }

    public WifiEnabler(Context context) {
        super(context);
        this.lock = new Object();
        this.state = 0;
        // The application context is used, so the manager does not hold on to an activity context.
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static void logError(String s, Exception e) {
        ObdLogger.e("DeviceEnableWifi", s, e);
    }

    @Override
    public int getStatusCode() {
        return 3;
    }
}
