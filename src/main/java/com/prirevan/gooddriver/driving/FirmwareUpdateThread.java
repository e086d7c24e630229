package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.DeviceUpdater;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;

import java.io.File;

/**
 * Writes a firmware file into the connected box ({@link DeviceUpdater}); progress and outcome
 * reach the listener from this thread. On success the device's firmware version is updated.
 */
public class FirmwareUpdateThread extends Thread {

    public interface FlashListener {
        boolean isActivityFinish();

        void onFlashProgress(int percent);

        void onFlashSucceed(String prevVersion, String newVersion);

        void onFlashFailed(String message);
    }

    private final File firmwareFile;
    private final DEVICE device;
    private final String encryptKey;
    private final FlashListener listener;

    public FirmwareUpdateThread(File firmwareFile, DEVICE device, String encryptKey, FlashListener listener) {
        this.firmwareFile = firmwareFile;
        this.device = device;
        this.encryptKey = encryptKey;
        this.listener = listener;
    }

    @Override
    public void run() {
        setName("FirmwareUpdateThread");
        ObdChannel channel = VehicleTasks.device();
        if (channel == null) {
            listener.onFlashFailed(VehicleTasks.NOT_CONNECTED);
            return;
        }
        if (firmwareFile == null || !firmwareFile.isFile()) {
            listener.onFlashFailed("固件文件不存在");
            return;
        }
        DeviceUpdater updater = new DeviceUpdater(channel);
        updater.setFile(firmwareFile);
        updater.setCheckSafeKey(true);
        if (encryptKey != null)
            updater.setPassword(encryptKey);
        updater.setOnVehicleDeviceUpdateListener(new DeviceUpdater.UpdateListener() {
            @Override
            public void onUpdate(int progress) {
                if (!listener.isActivityFinish())
                    listener.onFlashProgress(progress);
            }

            @Override
            public void onEvent(int event) {
            }

            @Override
            public void onError(ObdError error) {
                if (error != ObdError.CanceledException && !listener.isActivityFinish())
                    listener.onFlashFailed(VehicleTasks.message(error));
            }

            @Override
            public void onUpdateSucceed(String protocol, String version) {
                String prev = device == null ? protocol : device.getD_ATI_VERSION();
                if (device != null && version != null)
                    device.setD_ATI_VERSION(version);
                listener.onFlashSucceed(prev, version);
            }

            @Override
            public void onStart(VehicleChannel channel) {
            }

            @Override
            public void onStop(VehicleChannel channel) {
            }

            @Override
            public boolean isCancel() {
                return listener.isActivityFinish();
            }
        });
        if (!updater.start())
            listener.onFlashFailed("升级正在进行");
    }
}
