package com.prirevan.gooddriver.driving;

import android.bluetooth.BluetoothAdapter;

import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

/**
 * What the older threads share: the phone's Bluetooth check and the box and car connections held by
 * {@link AutoConnectManager}.
 */
final class VehicleTasks {
    static final String NOT_CONNECTED = "未连接优驾盒子";
    static final String CAR_NOT_CONNECTED = "未连接汽车";

    private VehicleTasks() {
    }

    static void requireBluetooth() throws BluetoothException {
        if (BluetoothAdapter.getDefaultAdapter() == null)
            throw new BluetoothException(ErrorCode.formatMessage(ErrorCode.BluetoothNoExist));
    }

    /** The connected box channel, or null. */
    static ObdChannel device() {
        ObdChannel channel = AutoConnectManager.getInstance().getDeviceConnect();
        return channel != null && channel.isCompatible() ? channel : null;
    }

    /** The ready car connection, or null. */
    static VehicleConnector2 vehicle() {
        VehicleConnector2 connector = AutoConnectManager.getInstance().getVehicleConnect();
        return connector != null && connector.isReady() ? connector : null;
    }

    /** The text shown for an error of the connect layer; null for none. */
    static String message(ObdError error) {
        return error == null ? null : ObdError.formatMessage(error);
    }
}
