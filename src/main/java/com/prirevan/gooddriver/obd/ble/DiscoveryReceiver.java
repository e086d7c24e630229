/*
 * Receiver for classic discovery broadcasts. A finished broadcast reports result 1 to the listener
 * and a started broadcast is only logged. Each found or name-changed broadcast becomes a
 * DeviceInfo passed to onDeviceFound, so one device can be reported more than once.
 */
package com.prirevan.gooddriver.obd.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prirevan.gooddriver.obd.device.DeviceInfo;

class DiscoveryReceiver extends BroadcastReceiver {
	final ClassicScanner scanner;
	final BluetoothScanner.ScanListener callback;
	
	DiscoveryReceiver(ClassicScanner scanner, BluetoothScanner.ScanListener callback) {
		this.scanner = scanner;
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// A null action is ignored, and actions not listed fall through the switch without effect.
		if (action != null) {
			switch (action) {
			case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
				Log.i("DeviceScanBluetooth", action);
				callback.onResult(1);
				break;
			case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
				Log.i("DeviceScanBluetooth", action);
				break;
			case BluetoothDevice.ACTION_FOUND:
			case BluetoothDevice.ACTION_NAME_CHANGED:
				final BluetoothDevice ble_device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				final String device_name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
				
				final DeviceInfo device_info = new DeviceInfo();
				
				device_info.setAddress(ble_device.getAddress());
				// The name carried in the broadcast extra wins; the device's own name is used only
				// when the extra is absent.
				device_info.setName(device_name == null ? ble_device.getName() : device_name);
				
				Log.i("DeviceScanBluetooth", BluetoothDevice.ACTION_FOUND + ",name=" + device_info.getName() + ",address=" + ble_device.getAddress());

				// Type 3 is set only when BLE is supported and the device reports DEVICE_TYPE_LE;
				// classic, dual-mode and unknown devices get type 1.
				if (BluetoothUtils.supportsBle() && ble_device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
					device_info.setType(3);
				} else {
					device_info.setType(1);
				}
				
				callback.onDeviceFound(device_info);
				break;
			}
		}
	}
}
