/*
 * Shared scanner coordinator that allows only one scan at a time. startScan claims currentScan
 * under lock, connects a cancel adapter and a result forwarder to the Scanner, and starts a
 * ScanThread that runs the scan and clears currentScan when doScan returns.
 */
package com.prirevan.gooddriver.obd.manager;

import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.ble.Scanner;
import com.prirevan.gooddriver.obd.log.ObdLogger;

import java.util.List;

public class DeviceScanner {
    private static volatile DeviceScanner instance;
    public static DeviceScanner getInstance() {
        if (instance == null) {
            synchronized (DeviceScanner.class) {
                if (instance == null) {
                    instance = new DeviceScanner();
                }
            }
        }
        return instance;
    }
    private DeviceScanner() {
    }

    final Object lock = new Object();
    Scanner currentScan = null;

    /**
     * 扫描接口
     */
    public interface ScanListener {
        boolean isCancel();

        void onScanError(ObdError error);       //扫描设备错误

        void onScanResult(String addr);        //搜索到一个设备

        void onScanResult(List<String> addrs);          //一次扫描设备返回的结果
    }

    static void logScan(String message) {
        ObdLogger.log("DeviceScan" + message);
    }

    /**
     * Null arguments throw. If a scan is already claimed, it returns false without calling the
     * listener.
     */
    public boolean startScan(Scanner deviceScan, ScanListener onScanListener) {
        if (deviceScan == null)
            throw new NullPointerException("deviceScan is null");
        if (onScanListener == null)
            throw new NullPointerException("onScanListener is null");

        // The slot is claimed under lock before any wiring, so two concurrent calls cannot both
        // start a scan.
        synchronized (lock) {
            if (currentScan != null) {
                return false;
            }
            currentScan = deviceScan;
        }
        logScan(" start " + deviceScan.getState());

        // The cancel adapter and the forwarder are set before the thread starts, so the first
        // callbacks already reach the listener.
        deviceScan.setCancelSignal(new ScanCancelAdapter(this, onScanListener));
        deviceScan.setListener(new ScanResultForwarder(this, onScanListener, deviceScan));

        new ScanThread(this, deviceScan).start();
        return true;
    }
}
