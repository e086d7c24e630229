/*
 * Lets a Scanner poll for cancellation by passing isCancel straight through to the caller's
 * ScanListener.
 */
package com.prirevan.gooddriver.obd.manager;

import com.prirevan.gooddriver.obd.ble.Cancelable;

class ScanCancelAdapter implements Cancelable {
    ScanCancelAdapter(DeviceScanner scanner, DeviceScanner.ScanListener listener) {
        this.scanner = scanner;
        this.listener = listener;
    }

    final DeviceScanner scanner;
    final DeviceScanner.ScanListener listener;
    @Override
    public boolean isCancel() {
        return listener.isCancel();
    }
}
