/*
 * Runs a manual connection to the OBD device bound to a vehicle. The public startConnect checks
 * for a Bluetooth adapter and a bound device, then connects at once when the stored address is
 * valid, or scans first when it is not. A connection runs in two stages through
 * AutoConnectManager, first to the device channel and then to the vehicle, and success starts the
 * device connection and the driving screen. Some failures on a first attempt fall back to a scan,
 * and every retry passes discover as false, so a single request scans at most once. Subclasses
 * supply the context and the cancel check, and can override the empty start, success and failure
 * hooks.
 */
package com.prirevan.gooddriver.ui.activity.mirror.handler;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.prirevan.gooddriver.session.ObdFactory;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UploadLogTask;
import com.prirevan.gooddriver.obd.ble.BluetoothUtils;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.ConnectedChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.manager.DeviceScanner;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.ClassConfig;

import java.util.List;

public abstract class ConnectHandler {
    private static final String TAG = "TAG";

    /**
     * Context used to build the connection, vehicle info and scanner objects, and to open the
     * driving screen.
     */
    protected abstract Context getContext();

    /**
     * Returned as isCancel by both the connect and scan callbacks, so a closing host can stop work
     * that is still in flight.
     */
    protected abstract boolean isFinishing();

    /**
     * Called only after the adapter and bound-device checks pass, just before any connect or scan
     * starts.
     */
    protected void onStart() {
    }

    protected void onSucceed() {
    }

    /**
     * Receives the error that ends a request: a connect error that does not lead to a scan, or a
     * scan error when no valid address is stored.
     */
    protected void onFailed(ObdError obdError) {
    }

    /**
     * discover is true only on the first direct attempt from the public entry, which allows one
     * fallback scan; retries made after a scan pass false.
     */
    private void startConnect(final DeviceInfo obdDevice, final USER_VEHICLE vehicle, final boolean discover) {
        AutoConnectManager.getInstance().connectDevice(ObdFactory.createConnection(getContext(), obdDevice, ObdFactory.createVehicleInfo(vehicle)), new AutoConnectManager.ConnectCallback() {

            @Override
            public boolean isCancel() {
                return isFinishing();
            }

            @Override
            public void onConnectState(int state) {

            }

            @Override
            public void onConnectSucceed(ObdChannel obdChannel) {
                // The device-level success hands this same callback on to the vehicle stage, so
                // that stage reports back through the same methods; its success arrives in the
                // VehicleConnector2 overload below.
                AutoConnectManager.getInstance().connectVehicle(new ConnectedChannel(obdChannel), this);
            }

            @Override
            public void onConnectSucceed(VehicleConnector2 connector) {
                // The device connection is started before the driving screen opens and before
                // subclasses hear of success.
                connector.getDeviceConnect().tryStart();
                ClassConfig.startDriving(getContext());
                ConnectHandler.this.onSucceed();
            }

            @Override
            public void onConnectFailed(ObdError obdError) {
                // 设备错误，重新搜索
                if (discover) {
                    // Only these errors lead to a scan. Any other error, or any error when
                    // discover is false, goes straight to onFailed.
                    switch (obdError) {
                        case ConnectFailed:
                        case ConnectPermissionDenied:
                        case ConnectBluetoothOff:
                        case ConnectBluetoothError:
                        case ConnectFailedNormal:
                        case ConnectServiceFailed:
                        case ConnectScanFailed:
                            startScan(obdDevice, vehicle);
                            return;
                    }
                }
                ConnectHandler.this.onFailed(obdError);
            }

        });
    }

    private void startScan(final DeviceInfo obdDevice, final USER_VEHICLE vehicle) {
        DeviceScanner.getInstance().startScan(ObdFactory.createScanner(getContext(), obdDevice), new DeviceScanner.ScanListener() {
            @Override
            public void onScanResult(List<String> list) {
                // If a valid address was already stored, the scan result is only logged together
                // with the failed address, a log upload is started, and the retry uses the old
                // address. Otherwise the first scanned address is adopted.
                if (BluetoothUtils.isValidAddress(obdDevice.getAddress())) {
                    LogHelper.write(TAG + "连接" + obdDevice.getAddress() + "失败，搜索到MAC地址为" + list.get(0));
                    new UploadLogTask().start();
                } else {
                    LogHelper.write(TAG + "未设置MAC地址，搜索到的MAC地址为" + list.get(0));
                    obdDevice.setAddress(list.get(0));
                }
                // The retry passes discover as false, so a second failure is reported instead of
                // scanning again.
                startConnect(obdDevice, vehicle, false);
            }

            @Override
            public void onScanResult(String address) {
                obdDevice.setAddress(address);
                startConnect(obdDevice, vehicle, false);
            }

            @Override
            public void onScanError(ObdError obdError) {
                // A scan error still allows one attempt when a valid address is stored; without
                // one there is nothing to connect to.
                if (BluetoothUtils.isValidAddress(obdDevice.getAddress())) {
                    startConnect(obdDevice, vehicle, false);
                } else {
                    onFailed(obdError);
                }
            }

            @Override
            public boolean isCancel() {
                return isFinishing();
            }

        });
    }

    /**
     * Public entry: it shows a toast and returns without calling any hook when the phone has no
     * Bluetooth adapter or the vehicle has no bound device.
     */
    public void startConnect(USER_VEHICLE userVehicle) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            MessageHelper.showToast("您的手机不支持蓝牙，无法使用优驾盒子");
            return;
        }
        final DeviceInfo obdDevice = ObdFactory.createObdDevice(userVehicle);
        if (obdDevice == null) {
            MessageHelper.showToast("未绑定设备");
            return;
        }
        this.onStart();
        LogHelper.write("手动点击连接按钮");
        if (BluetoothUtils.isValidAddress(obdDevice.getAddress())) {
            startConnect(obdDevice, userVehicle, true);
        } else {
            startScan(obdDevice, userVehicle);
        }
    }
}
