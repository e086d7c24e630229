/*
 * Receives DeviceScanner results for a VehicleConnector and turns each outcome into either a
 * connect attempt or a queued failure report. A found address is written into the shared
 * DeviceInfo before _startConnect, so the connect uses the scanned address.
 */
package com.prirevan.gooddriver.obd.connect;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ble.BluetoothUtils;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.manager.DeviceScanner;

import java.util.List;

class VehicleScanCallback implements DeviceScanner.ScanListener {

    final VehicleConnector connector;
    final DeviceInfo config;
    final Context context;
    final USER_VEHICLE vehicle;


    VehicleScanCallback(VehicleConnector connector, DeviceInfo config, Context context, USER_VEHICLE vehicle) {
        this.connector = connector;
        this.config = config;
        this.context = context;
        this.vehicle = vehicle;
    }

    @Override
    public boolean isCancel() {
        return connector.isConnectCanceled();
    }

    @Override
    public void onScanError(ObdError obdError) {
        // In force mode, a scan error still leads to a connect if the stored address is valid; in
        // every other case, onFailed is queued with the error.
        if (connector.getScanMode() == VehicleConnector.SCAN_MODE_FORCE && BluetoothUtils.isValidAddress(config.getAddress())) {
            VehicleConnector.writeLog("未搜索到MAC地址为" + config.getAddress() + "的盒子，尝试直接使用MAC地址连接");
            connector._startConnect(context, config, vehicle);
        } else {
            connector.runOnUiThread(new ScanFailedNotifier(this, obdError));
        }
    }

    @Override
    public void onScanResult(String macAddress) {
        VehicleConnector.writeLog("搜索到的MAC地址为:" + macAddress);
        config.setAddress(macAddress);
        connector._startConnect(context, config, vehicle);
    }

    /**
     * Requires a non-empty list, since only list.get(0) is used. The log text depends on whether a
     * valid address was stored before, and in force mode the config's count is also reset to 0.
     */
    @Override
    public void onScanResult(List<String> list) {
        VehicleConnector.writeLog((BluetoothUtils.isValidAddress(config.getAddress()) ? "搜索到名称为gooddriver的盒子，但MAC地址与绑定的盒子不一样，该盒子的MAC地址为" : "未设置MAC地址，搜索到的MAC地址为") + list.get(0));
        config.setAddress(list.get(0));
        if (connector.getScanMode() == VehicleConnector.SCAN_MODE_FORCE) {
            config.setCount(0);
        }
        connector._startConnect(context, config, vehicle);
    }
}
