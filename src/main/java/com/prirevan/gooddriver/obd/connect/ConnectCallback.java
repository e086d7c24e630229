/*
 * Routes AutoConnectManager results back to a VehicleConnector. Notification hooks are queued
 * through runOnUiThread, while the session hooks are called directly on the callback's thread. The
 * two onConnectSucceed overloads handle the channel-level result and the vehicle-level result; the
 * second is only requested when the connector's checkFire returns true.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

class ConnectCallback implements AutoConnectManager.ConnectCallback {

    final VehicleConnector connector;

    ConnectCallback(VehicleConnector connector) {
        this.connector = connector;
    }

    @Override
    public boolean isCancel() {
        return connector.isConnectCanceled();
    }

    @Override
    public void onConnectFailed(ObdError obdError) {
        connector.runOnUiThread(new ConnectFailedRunnable(this, obdError));
    }

    @Override
    public void onConnectState(int connectState) {
    }

    @Override
    public void onConnectSucceed(ObdChannel deviceConnect) {
        // With checkFire on, onCheckFire is queued first, the channel is wrapped in a
        // ConnectedChannel, and beforeCheckFire sees the wrapper. Only then does connectVehicle
        // start, with this same callback, so onSucceed waits for the vehicle-level result.
        if (connector.checkFire()) {
            connector.runOnUiThread(new CheckFireRunnable(this));
            ConnectedChannel deviceConnect2 = new ConnectedChannel(deviceConnect);
            connector.beforeCheckFire(deviceConnect2);
            AutoConnectManager.getInstance().connectVehicle(deviceConnect2, this);
        } else {
            connector.runOnUiThread(new SucceedRunnable(this));
            connector.onConnectSucceed(deviceConnect);
        }
    }

    @Override
    public void onConnectSucceed(VehicleConnector2 deviceConnect) {
        connector.runOnUiThread(new CheckFireSucceedRunnable(this));
        connector.onCheckFireSucceed(deviceConnect);
    }
}
