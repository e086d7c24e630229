package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;
import com.prirevan.gooddriver.prefs.VersionConfig;

/**
 * Asks for the newest firmware of the box; when it differs from the firmware the box has it is
 * stored as the new firmware (prefs.VersionConfig) and returned, else null is returned.
 */
public class DeviceFirmwareCheckTask extends WebTask {

    private final DEVICE device;

    public DeviceFirmwareCheckTask(DEVICE device, WebRequestListener listener) {
        super(listener);
        this.device = device;
    }

    @Override
    protected Object doRequest() throws Exception {
        DeviceFirmware latest = DeviceFirmwareLoadTask.loadLatest(device.getD_MARK_CODE());
        if (latest == null || latest.getDF_VERSION() == null) return null;
        if (latest.getDF_VERSION().equals(VersionConfig.getDeviceVersionNow(MainApp.instance, device.getD_MARK_CODE()))) return null;
        VersionStore.save(MainApp.instance, VersionStore.KEY_DEVICE_FIRMWARE_NEW + device.getD_MARK_CODE(), latest);
        return latest;
    }
}
