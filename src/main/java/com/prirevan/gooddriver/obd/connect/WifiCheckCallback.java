/*
 * Scan listener that records the address reported by DeviceScanner on the DeviceInfo and then
 * starts the study connection in VehicleWifiChecker for the vehicle; it never cancels and ignores
 * scan errors.
 */
package com.prirevan.gooddriver.obd.connect;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.manager.DeviceScanner;

import java.util.List;

final class WifiCheckCallback implements DeviceScanner.ScanListener {

    final DeviceInfo checkSession;
    final Context context;
    final USER_VEHICLE vehicle;

    WifiCheckCallback(DeviceInfo checkSession, Context context, USER_VEHICLE vehicle) {
        this.checkSession = checkSession;
        this.context = context;
        this.vehicle = vehicle;
    }

    @Override
    public boolean isCancel() {
        return false;
    }

    @Override
    public void onScanError(ObdError error) {
    }

    @Override
    public void onScanResult(String result) {
        checkSession.setAddress(result);
        VehicleWifiChecker.connectForStudy(context, checkSession, vehicle);
    }

    @Override
    public void onScanResult(List<String> resultList) {
        // Uses only the first address in the list; an empty list throws before anything is
        // recorded.
        VehicleWifiChecker.writeLog("VehicleWifiCheck未设置MAC地址，搜索到的MAC地址为" + resultList.get(0));
        checkSession.setAddress(resultList.get(0));
        VehicleWifiChecker.connectForStudy(context, checkSession, vehicle);
    }
}
