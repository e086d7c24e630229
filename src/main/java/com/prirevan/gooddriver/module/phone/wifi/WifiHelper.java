package com.prirevan.gooddriver.module.phone.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.prirevan.gooddriver.tool.LogHelper;

public class WifiHelper {

    private final WifiManager wifiManager;

    public WifiHelper(Context context) {
        wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
    }

    public String getMacAddress() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null ? info.getMacAddress() : null;
    }

    public String waitForMacAddress(long timeout) {
        String mac = getMacAddress();
        if (mac != null || timeout <= 0) {
            return mac;
        }

        int wifiState = getWifiState();
        if (wifiState != WifiManager.WIFI_STATE_ENABLED && wifiState != WifiManager.WIFI_STATE_ENABLING) {
            try {
                if (!setWifiEnabled2(true)) {
                    LogHelper.w("WifiHelper", "setWifiEnabled(true) failed");
                    return null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                LogHelper.w("WifiHelper", "setWifiEnabled(true) error");
                return null;
            }
        }

        long start = SystemClock.elapsedRealtime();
        do {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            mac = getMacAddress();
        } while (mac == null && SystemClock.elapsedRealtime() - start < timeout);

        if (wifiState != WifiManager.WIFI_STATE_ENABLED && wifiState != WifiManager.WIFI_STATE_ENABLING) {
            try {
                LogHelper.d("WifiHelper", setWifiEnabled2(false) ? "setWifiEnabled(false) succeed" : "setWifiEnabled(false) failed");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return mac;
    }

    public boolean setWifiEnabled2(boolean enabled) {
        return wifiManager.setWifiEnabled(enabled);
    }

    public int getWifiState() {
        return wifiManager.getWifiState();
    }
}
