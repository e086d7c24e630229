package com.prirevan.gooddriver.socket.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

/**
 * Joins the phone to the mirror's Wi-Fi hotspot (WPA2, given SSID and password) and waits until
 * the phone is on it. Runs on a worker thread; {@link #release()} stops a wait.
 */
public class WifiHotspotManager {
    /** How long to wait for the connection. */
    private static final long CONNECT_TIMEOUT_MILLIS = 20000;

    private final Context context;
    private final WifiManager wifiManager;
    private volatile boolean released = false;

    public WifiHotspotManager(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * @return true once the phone is connected to the hotspot, false on timeout, release or error
     */
    public boolean connectHotspot(String ssid, String password) {
        if (wifiManager == null || ssid == null) return false;
        if (ssid.equals(WifiSsidUtil.getCurrentSsid(context))) return true;
        if (!wifiManager.isWifiEnabled() && !wifiManager.setWifiEnabled(true)) return false;

        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + password + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        int networkId = wifiManager.addNetwork(config);
        if (networkId < 0) return false;
        if (!wifiManager.enableNetwork(networkId, true)) return false;

        long deadline = SystemClock.elapsedRealtime() + CONNECT_TIMEOUT_MILLIS;
        while (!released && SystemClock.elapsedRealtime() < deadline) {
            if (ssid.equals(WifiSsidUtil.getCurrentSsid(context))) return true;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Ends a running wait; the manager is not used afterwards.
     */
    public void release() {
        released = true;
    }
}
