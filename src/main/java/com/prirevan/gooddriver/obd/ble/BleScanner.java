/*
 * Scans for Bluetooth LE devices for one wait period per doScan call, then reports result 1 to the
 * listener. Below API 26 it uses the legacy startLeScan callback; from 26 on it uses
 * BluetoothLeScanner with a report delay of 0 ms (mode 1) or 3000 ms (mode 2). The mode that last
 * left a scan running is kept in a static field for the process and in the scan_config
 * preferences, so a later process starts with that delay. With no remembered mode it tries one
 * delay and falls back to the other once.
 */
package com.prirevan.gooddriver.obd.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

public class BleScanner extends BluetoothScanner {
    /**
     * Shared by all instances; 1 selects a 0 ms delay, 2 a 3000 ms delay, and any other value
     * sends scanByMode to the stored preference.
     */
    private static int scanMode = 0;

    public BleScanner(Context context, BluetoothAdapter adapter, String charset) {
        this(context, adapter, charset, "gooddriver");
    }

    public BleScanner(Context context, BluetoothAdapter adapter, String charset, String domain) {
        super(context, adapter, charset, domain);
    }

    // Tries the first report delay; if nothing was found, retries once with the fallback delay
    // and remembers the delay that worked.
    private void scanAdaptive(final ScanListener callback, final int delay, final int fallbackDelay) {
        scanWithReportDelay(callback, delay);
        if (!isScanning()) {
            if (fallbackDelay < 0 || !this.isRunning()) {
                return;
            }
            // The -1 fallback marks the retry, so at most two attempts are made, and none after
            // the scanner stops running.
            scanAdaptive(callback, fallbackDelay, -1);
        } else {
            // Example: a scan still running with delay 0 stores mode 1, with 3000 it stores mode
            // 2; scanByMode then reuses that delay without retrying.
            final int mode = (delay == 0) ? 1 : 2;
            BleScanner.scanMode = mode;
            ScanModeConfig.setScanMode2(this.getContext(), mode);
        }
    }

    @TargetApi(21)
    private void scanWithReportDelay(final ScanListener callback, final long reportDelay) {
        // The LE scanner can be null, for example when Bluetooth is off; then the call returns
        // without scanning.
        final BluetoothLeScanner leScanner = this.adapter.getBluetoothLeScanner();
        if (leScanner != null) {
            LollipopScanCallback _callback = new LollipopScanCallback(this, callback);
            ScanSettings build = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(reportDelay)
                    .build();

            // A null filter list matches all advertisers; stopScan must get the same callback
            // object that started the scan.
            leScanner.startScan(null, build, _callback);
            waitScanDelay();
            leScanner.stopScan(_callback);
        }
    }

    @TargetApi(18)
    private void scanLegacy(ScanListener callback) {
        BleScanCallback _callback = new BleScanCallback(this, callback);
        // If the legacy scan cannot start, there is no wait and no stop call.
        if (this.adapter.startLeScan(_callback)) {
            waitScanDelay();
            this.adapter.stopLeScan(_callback);
        }
    }

    private void scanOnApi26(ScanListener callback) {
        scanByMode(callback);
    }

    private void scanByMode(ScanListener callback) {
        final int mode = BleScanner.scanMode;
        if (mode == 1 || mode == 2) {
            scanWithReportDelay(callback, mode == 1 ? 0L : 3000L);
        } else if (ScanModeConfig.getScanMode(this.getContext()) != 2) {
            scanAdaptive(callback, 0, 3000);
        } else {
            scanAdaptive(callback, 3000, 0);
        }
    }

    @Override
    void doScan(ScanListener callback) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                scanOnApi26(callback);
            } else {
                scanLegacy(callback);
            }
            // Result 1 follows the stopped scan; an exception skips it and is only logged.
            callback.onResult(1);
        } catch (Exception e) {
            Log.e("DeviceScanBLE", "Exception " + e);
        }
    }

    @Override
    public int getStatusCode() {
        return 2;
    }

    @Override
    public final int getTimeout() {
        // A base timeout of 0 becomes 10000 ms; any other value, including -1, passes through
        // unchanged.
        int timeout = super.getTimeout();
        if (timeout == 0) {
            timeout = 10000;
        }
        return timeout;
    }

    /**
     * Persists the API 26 scan mode in the private (mode 0) scan_config preferences; commit writes
     * synchronously and returns whether it succeeded.
     */
    private static class ScanModeConfig {
        private static SharedPreferences getPrefs(Context context) {
            return context.getSharedPreferences("scan_config", 0);
        }

        private static int getScanMode(Context context) {
            return getPrefs(context).getInt("scan_mode_of_api26", 0);
        }

        private static boolean setScanMode2(Context context, int mode) {
            return getPrefs(context).edit().putInt("scan_mode_of_api26", mode).commit();
        }
    }
}
