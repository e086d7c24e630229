/*
 * Runs the scan's doScan on its own thread. When doScan returns, it clears the scanner's
 * currentScan under its lock so that startScan can accept the next scan.
 */
package com.prirevan.gooddriver.obd.manager;

import com.prirevan.gooddriver.obd.ble.Scanner;

class ScanThread extends Thread {
    ScanThread(DeviceScanner scanner, Scanner deviceScan) {
        this.scanner = scanner;
        this.deviceScan = deviceScan;
    }

    final DeviceScanner scanner;
    final Scanner deviceScan;

    @Override
    public void run() {
        deviceScan.doScan();
        synchronized (scanner.lock) {
            scanner.currentScan = null;
        }
    }
}
