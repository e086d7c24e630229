/*
 * Callback for BluetoothLeScanner scans that turns each ScanResult into a DeviceInfo with type 3
 * and forwards it to the listener. With no report delay, results arrive one by one through
 * onScanResult. With a report delay they come in batches through onBatchScanResults, which also
 * reports result 0 after each batch.
 */
package com.prirevan.gooddriver.obd.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import com.prirevan.gooddriver.obd.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

class LollipopScanCallback extends ScanCallback {
    final BleScanner scanner;
    final BluetoothScanner.ScanListener callback;

    private List<DeviceInfo> results;

    LollipopScanCallback(BleScanner scanner, BluetoothScanner.ScanListener callback) {
        this.results = new ArrayList<DeviceInfo>();
        this.scanner = scanner;
        this.callback = callback;
    }

    private DeviceInfo toDevice(final ScanResult result) {
        // A missing result or device yields null, and both callers skip it.
        if (result == null || result.getDevice() == null) return null;

        BluetoothDevice device = result.getDevice();
        DeviceInfo device_info = new DeviceInfo();
        device_info.setName(device.getName());
        device_info.setType(3);
        device_info.setAddress(device.getAddress());
        
        if (device_info.getName() == null) {
        	// fall back to the name in the advertisement record
        	if (result.getScanRecord() != null) {
        		device_info.setName(result.getScanRecord().getDeviceName());
        	}
        }
        
        return device_info;
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        if (results != null) {
            for (ScanResult result : results) {
                DeviceInfo device_info = toDevice(result);
                if (device_info != null) {
                	callback.onDeviceFound(device_info);
                }
            }
            // Result 0 is sent once per non-null batch, even an empty one; a null batch sends
            // nothing.
            callback.onResult(0);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Scan failures are not passed to the listener, so a failed scan just finds no devices.
        super.onScanFailed(errorCode);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        // Only callback type 1 yields a device; any other type is logged as an error and dropped.
        if (callbackType == 1) {
            DeviceInfo device_info = toDevice(result);
            if (device_info != null) {
            	callback.onDeviceFound(device_info);
            }
            return;
        }
        Log.e("DeviceScanBLE", "LE Scan has already started");
    }
}
