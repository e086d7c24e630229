/*
 * Subclass of the BLE device connection that turns each timeout callback into an error log upload
 * for the matching user vehicle.
 */
package com.prirevan.gooddriver.session;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.ErrorLogTask;
import com.prirevan.gooddriver.obd.ble.DeviceConnectBle;

final class BluetoothVehicleConnection extends DeviceConnectBle {

	BluetoothVehicleConnection(Context context, BluetoothAdapter bluetoothAdapter, BluetoothDevice bluetoothDevice, String address) {
		super(context, bluetoothAdapter, bluetoothDevice, address);
	}

	@Override
	protected void setTimeout(long timeout) {
		// The vehicle id is taken from the data config's retry count. When no vehicle matches it,
		// the timeout is not logged.
		USER_VEHICLE vehicle = VehicleController.getVehicleById(getDataConfig().getRetryCount());
		if (vehicle != null)
			new ErrorLogTask(getContext(), vehicle, 4002, "0x00:" + timeout + "毫秒").start();
	}

}
