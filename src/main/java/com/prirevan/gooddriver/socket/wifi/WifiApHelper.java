package com.prirevan.gooddriver.socket.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * The phone's Wi-Fi hotspot, reached through WifiManager's hidden hotspot methods. Where the system
 * does not offer them, the state reads 14 (failed), the configuration null, and switching fails.
 */
public final class WifiApHelper {
    /** WifiManager.WIFI_AP_STATE_FAILED */
    private static final int STATE_FAILED = 14;

    private WifiApHelper() {
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * @return 10 disabling, 11 disabled, 12 enabling, 13 enabled, 14 failed
     */
    public static int getApState(Context context) {
        try {
            WifiManager manager = getWifiManager(context);
            Method method = manager.getClass().getMethod("getWifiApState");
            return (Integer) method.invoke(manager);
        } catch (Exception e) {
            return STATE_FAILED;
        }
    }

    /**
     * @return the hotspot's current configuration, or null when it cannot be read
     */
    public static WifiConfiguration getApConfig(Context context) {
        try {
            WifiManager manager = getWifiManager(context);
            Method method = manager.getClass().getMethod("getWifiApConfiguration");
            return (WifiConfiguration) method.invoke(manager);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Switches the hotspot on or off with the given configuration; station Wi-Fi is switched off
     * first when the hotspot goes on.
     *
     * @return true when the system accepted the request
     */
    public static boolean setApEnabled(Context context, WifiConfiguration config, boolean enabled) {
        try {
            WifiManager manager = getWifiManager(context);
            if (enabled && manager.isWifiEnabled()) manager.setWifiEnabled(false);
            Method method = manager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            return (Boolean) method.invoke(manager, config, enabled);
        } catch (Exception e) {
            return false;
        }
    }
}
