/*
 * Wraps the platform WifiManager and ConnectivityManager to tell whether Wi-Fi is on, give the
 * SSID of the connected network, and switch Wi-Fi on.
 */
package com.prirevan.gooddriver.g.g.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class WifiHelper {

    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private Context context = null;

    public WifiHelper(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public String getConnectedSsid() {
        if (!isWifiEnabled()) return "";
        NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Returns an empty string when Wi-Fi is off or the Wi-Fi network is not CONNECTED; quotes
        // around the SSID are stripped.
        return netInfo.getState() == NetworkInfo.State.CONNECTED ? wifiManager.getConnectionInfo().getSSID().replace("\"", "") : "";
    }

    public boolean isWifiEnabled() {
        int wifiState = wifiManager.getWifiState();

        // The enabling and disabling transition states count as not enabled.
        return wifiState == WifiManager.WIFI_STATE_ENABLED;
    }

    public void enableWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }
}
