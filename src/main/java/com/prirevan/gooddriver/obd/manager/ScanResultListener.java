/*
 * Scan listener used by startConnect(). The first address found is written into the DeviceInfo and
 * handed to ConnectHelper.startDeviceConnect(). A scan error sends the connect-stop broadcast with
 * the error and logs its code. The listener never asks to cancel.
 */
package com.prirevan.gooddriver.obd.manager;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.device.DeviceInfo;

import java.util.List;

final class ScanResultListener implements DeviceScanner.ScanListener
{
    final DeviceInfo callback;
    final Context context;
    final USER_VEHICLE vehicle;

    ScanResultListener(DeviceInfo callback, Context context, USER_VEHICLE vehicle)
    {
        this.callback = callback;
        this.context = context;
        this.vehicle = vehicle;
    }

    private void handleScanResult(String address)
    {
        // Changes the shared DeviceInfo, so the connect that follows uses the scanned address.
        callback.setAddress(address);
        ConnectHelper.startDeviceConnect(context, callback, vehicle);
    }

    @Override
    public boolean isCancel()
    {
        return false;
    }

    @Override
    public void onScanError(ObdError error)
    {
        ConnectHelper.sendStopBroadcast(context, error);
        ConnectHelper.logInfo("_onScan error " + ObdError.codeOf(error));
    }

    @Override
    public void onScanResult(String address)
    {
        handleScanResult(address);
    }

    @Override
    public void onScanResult(List<String> addresses)
    {
        // Only the first address is used; an empty list would make get(0) throw.
        handleScanResult(addresses.get(0));
    }
}
