/*
 * Drives a connect attempt for a user's vehicle. startConnect first validates Bluetooth support
 * and the vehicle's device, then either connects straight to a stored valid address or scans
 * first. VehicleScanCallback feeds a found address back into _startConnect. Subclasses decide
 * cancellation, the scan mode and whether a check step follows the connect, and they receive
 * progress through the on... hooks, which ConnectCallback and the small Runnable classes call.
 */
package com.prirevan.gooddriver.obd.connect;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ble.BluetoothUtils;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.manager.DeviceScanner;
import com.prirevan.gooddriver.session.ObdFactory;
import com.prirevan.gooddriver.task.RunnableTask;
import com.prirevan.gooddriver.tool.MessageHelper;

public abstract class VehicleConnector {

    /**
     * Values returned by getScanMode. FORCE scans even when a valid address is stored and falls
     * back to that address if the scan fails; any other value connects directly whenever the
     * stored address is valid.
     */
    public static final int SCAN_MODE_FORCE = 1;
    public static final int SCAN_MODE_AFTER_CONNECT = 2;
    public static final int SCAN_MODE_BY_ADDRESS = 0;

    private static final String TAG = "ConnectUI";

    static void writeLog(String sMsg) {
        ObdLogger.log(TAG + sMsg);
    }

    /**
     * Queues onConnect, builds the channel from the device info plus the vehicle's info, and lets
     * beforeConnect see it before AutoConnectManager takes it. Results come back through a new
     * ConnectCallback.
     */
    final void _startConnect(Context context, DeviceInfo deviceConfig, USER_VEHICLE vehicle) {
        runOnUiThread(new ConnectRunnable(this));

        ObdChannel deviceConnect = ObdFactory.createConnection(context, deviceConfig, ObdFactory.createVehicleInfo(vehicle));
        beforeConnect(deviceConnect);
        AutoConnectManager.getInstance().connectDevice(deviceConnect, new ConnectCallback(this));
    }

    /**
     * onScan is called directly on the calling thread, unlike onConnect, which is queued through
     * runOnUiThread.
     */
    private void _startScan(Context context, DeviceInfo deviceConfig, USER_VEHICLE vehicle) {
        onScan();

        DeviceScanner.getInstance().startScan(ObdFactory.createScanner(context, deviceConfig), new VehicleScanCallback(this, deviceConfig, context, vehicle));
    }

    /**
     * A fresh RunnableTask is created for each queued hook.
     */
    final void runOnUiThread(Runnable runnable) {
        new RunnableTask().executeWithCallback(runnable);
    }

    protected void beforeCheckFire(VehicleConnector2 deviceSession) {
    }

    protected void beforeConnect(ObdChannel deviceConnect) {
    }

    protected boolean checkFire() {
        return false;
    }

    /**
     * 扫描模式
     *
     * @return 扫描模式
     */
    protected int getScanMode() {
        return SCAN_MODE_BY_ADDRESS;
    }

    protected abstract boolean isConnectCanceled();

    protected void onCheckFire() {
    }

    protected void onCheckFireSucceed(VehicleConnector2 deviceSession) {
    }

    protected void onConnect() {
    }

    protected void onConnectSucceed(ObdChannel deviceConnect) {
    }

    protected void onFailed(ObdError obdError) {
    }

    protected abstract void onNODevice(Context context, USER_VEHICLE vehicle);

    protected void onScan() {
    }

    protected void onSucceed() {
    }

    /**
     * Returns false without starting anything in three cases: the vehicle is null, the phone has
     * no Bluetooth adapter (a toast is shown), or no device exists for the vehicle (onNODevice is
     * called). A true result means a connect or scan has started, not that it succeeded.
     */
    public final boolean startConnect(Context context, USER_VEHICLE vehicle) {
        if (vehicle == null) return false;

        if (BluetoothAdapter.getDefaultAdapter() == null) {
            MessageHelper.showToast("您的手机不支持蓝牙，无法使用优驾盒子");
            return false;
        }

        DeviceInfo bluetoothObdDevice = ObdFactory.createObdDevice(vehicle);
        if (bluetoothObdDevice == null) {
            onNODevice(context, vehicle);
            return false;
        }

        // Example: the default mode 0 with a valid stored address connects directly, while mode 1
        // or an invalid address leads to a scan.
        if (getScanMode() != SCAN_MODE_FORCE && BluetoothUtils.isValidAddress(bluetoothObdDevice.getAddress()))
            _startConnect(context, bluetoothObdDevice, vehicle);
        else _startScan(context, bluetoothObdDevice, vehicle);

        return true;
    }

}
