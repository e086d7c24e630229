/*
 * Legacy LE scan callback that turns each reported device into a DeviceInfo with type 3, the
 * device name and the address, and hands it straight to the scan listener. RSSI and the scan
 * record are ignored, and nothing is buffered or de-duplicated.
 */
package com.prirevan.gooddriver.obd.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.prirevan.gooddriver.obd.device.DeviceInfo;

class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    final BleScanner scanner;
    final BluetoothScanner.ScanListener callback;

    BleScanCallback(BleScanner scanner, BluetoothScanner.ScanListener callback) {
        this.scanner = scanner;
        this.callback = callback;
    }

    @Override
    public void onLeScan(BluetoothDevice device, final int rssi, byte[] scanRecord) {
        final DeviceInfo device_info = new DeviceInfo();
        
        device_info.setName(device.getName());
        device_info.setType(3);
        device_info.setAddress(device.getAddress());
        
        callback.onDeviceFound(device_info);
    }
}
