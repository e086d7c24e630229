/*
 * Connect callback for the study flow. After the device connect succeeds, it starts a
 * vehicle-level connect with itself. Once that succeeds, it calls tryStart on the channel and
 * launches a VehicleWifiChecker thread on it. Failures and state changes are ignored, and isCancel
 * returns false in every case.
 */
package com.prirevan.gooddriver.obd.connect;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

final class DeviceCheckCallback implements AutoConnectManager.ConnectCallback {
    @Override
    public void onConnectSucceed(ObdChannel deviceConnect) {
        AutoConnectManager.getInstance().connectVehicle(new ConnectedChannel(deviceConnect), this);
    }

    @Override
    public void onConnectSucceed(VehicleConnector2 deviceConnect) {
        // 检查WIFI
        deviceConnect.getDeviceConnect().tryStart();
        VehicleWifiChecker.startWifiCheck(deviceConnect.getDeviceConnect());
    }

    @Override
    public void onConnectFailed(ObdError obdError) {

    }

    @Override
    public void onConnectState(int state) {

    }

    @Override
    public boolean isCancel() {
        return false;
    }
}
