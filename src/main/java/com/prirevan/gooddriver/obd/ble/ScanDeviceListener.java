/*
 * Listener handed to the subclass scan. It drops devices it has already seen by equals and
 * forwards each new one, with the scanner's shared target and result list, to handleScanResult. A
 * result code of 1 ends the scanner's wait when the scanner's own status code is also 1.
 */
package com.prirevan.gooddriver.obd.ble;

import android.util.Log;

import com.prirevan.gooddriver.obd.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

class ScanDeviceListener implements BluetoothScanner.ScanListener {
    /**
     * @param bluetoothScanner 蓝牙扫描器
     * @param deviceInfo       目标设备信息
     * @param results          扫描结果
     */
    ScanDeviceListener(BluetoothScanner bluetoothScanner, DeviceInfo deviceInfo, List results) {
        scanner = bluetoothScanner;
        result = deviceInfo;
        this.results = results;
        discoverDevices = new ArrayList<DeviceInfo>();
    }

    /**
     * 已发现的设备
     */
    private List<DeviceInfo> discoverDevices;

    /**
     * 与之关联的蓝牙扫描器
     */
    final BluetoothScanner scanner;

    /**
     * Both are owned by doScan: handleScanResult fills result in place on an exact address match
     * and adds candidates to results.
     */
    final DeviceInfo result;
    final List results;

    @Override
    public void onDeviceFound(DeviceInfo device) {
        // The same listener serves both passes in doScan, so a device seen in the first pass is
        // ignored in the second.
        if (discoverDevices.contains(device)) {
            return;
        }
        discoverDevices.add(device);

        Log.i("BluetoothScan", "onUpdate device:" + device);
        scanner.handleScanResult(result, results, device);
    }

    @Override
    public void onResult(int mode) {
        //结果码为1且扫描模式为1时结束等待
        if (mode == 1 && scanner.getStatusCode() == 1) {
            // Any other pairing of codes is ignored and the scan ends by its own means.
            scanner.signalScanDone();
        }
    }
}
