/*
 * Turns Scanner callbacks into DeviceScanner.ScanListener calls, reduces each DeviceInfo to its
 * address, and drops results and errors once the listener reports that it has cancelled.
 */
package com.prirevan.gooddriver.obd.manager;

import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.ble.Scanner;
import com.prirevan.gooddriver.obd.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

class ScanResultForwarder implements Scanner.ScanListener {
    ScanResultForwarder(DeviceScanner scanner, DeviceScanner.ScanListener listener, Scanner deviceScan) {
        this.scanner = scanner;
        this.listener = listener;
        this.deviceScan = deviceScan;
    }

    final DeviceScanner scanner;
    final DeviceScanner.ScanListener listener;
    final Scanner deviceScan;

    private boolean isCancelled() {
        return listener.isCancel();
    }

    @Override
    public void onScanStart() { }

    @Override
    public void onDeviceAdded(DeviceInfo deviceInfo) {
        if (isCancelled())
            deviceScan.stopScan();
        else if (deviceScan.getState() == 1)
            deviceScan.startScan();
    }

    @Override
    public void onScanStop() {
        DeviceScanner.logScan(" stop");
    }

    @Override
    public void onDeviceFound(DeviceInfo deviceInfo) {
        DeviceScanner.logScan(" onScanResult " + deviceInfo.getAddress());
        if (!isCancelled()) {
            listener.onScanResult(deviceInfo.getAddress());
        }
    }

    @Override
    public void onScanError(ObdError error) {
        // CanceledException is never passed on, even when the listener has not cancelled.
        if (!isCancelled() && error != ObdError.CanceledException) {
            listener.onScanError(error);
        }
    }

    @Override
    public void onScanResult(List<DeviceInfo> deviceInfos) {
        if (!isCancelled()) {
            List<String> btAddrs = new ArrayList<>();
            for (DeviceInfo di : deviceInfos) {
                btAddrs.add(di.getAddress());
            }
            listener.onScanResult(btAddrs);
        }
    }
}
