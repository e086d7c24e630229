package com.prirevan.gooddriver;

import android.bluetooth.BluetoothDevice;

import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.util.BluetoothUtils;

import java.io.File;

/**
 * The download of a backup firmware file: once the file is on disk it is flashed (rollback);
 * otherwise the page unlocks with the error.
 */
public class DeviceUpdateFirmwareDownloadListener extends WebRequestListenerAdapter {
    private final VehicleDeviceUpdateActivity activity;
    private final DEVICE device;
    private final DeviceFirmware firmware;

    public DeviceUpdateFirmwareDownloadListener(VehicleDeviceUpdateActivity activity, DEVICE device,
                                                DeviceFirmware firmware) {
        this.activity = activity;
        this.device = device;
        this.firmware = firmware;
    }

    @Override
    public void onPreExecute() {
        activity.setUpdateState(false, "正在下载固件\n请稍候");
    }

    @Override
    public void onSucceed(Object object) {
        File file = DeviceUtils.getFirmwareFile(activity, device.getD_MARK_CODE(), firmware.getDF_VERSION());
        if (!file.exists()) {
            activity.setUpdateState(true, "固件下载失败");
            return;
        }
        BluetoothDevice bluetoothDevice = BluetoothUtils.getRemoteDevice(activity.bluetoothAdapter,
                DeviceUtils.getBluetoothAddress(device));
        activity.rollbackFirmware(bluetoothDevice, device, file, firmware.getD_ENCRYPT_KEY());
    }

    @Override
    public void onError(WEB_RESPONSE_ERROR error) {
        activity.setUpdateState(true, WEB_RESPONSE_ERROR.getMessage(error));
    }

    @Override
    public void onFailed(WebResponseMessage message) {
        activity.setUpdateState(true, WebResponseMessage.getMessage(message));
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
