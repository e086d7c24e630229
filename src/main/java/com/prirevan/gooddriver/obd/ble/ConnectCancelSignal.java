/*
 * Lets an AdapterToggler started by a BluetoothConnect stop waiting by reporting cancelled
 * whenever the connection's isCancelled is true.
 */
package com.prirevan.gooddriver.obd.ble;

/**
 * 连接是否取消信号
 *
 */
class ConnectCancelSignal implements Cancelable {
    /**
     * 蓝牙连接
     */
    final BluetoothConnect bluetoothConnect;

    /**
     * 连接是否取消信号
     *
     * @param bluetoothConnect 蓝牙连接
     */
    ConnectCancelSignal(BluetoothConnect bluetoothConnect) {
        this.bluetoothConnect = bluetoothConnect;
    }

    @Override
    public boolean isCancel() {
        return bluetoothConnect.isCancelled();
    }
}
