package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;

/**
 * Loads the firmwares the box can go back to; returns a list of DeviceFirmware.
 */
public class DeviceFirmwareBackupTask extends WebTask {

    private final DEVICE device;

    public DeviceFirmwareBackupTask(DEVICE device, WebRequestListener listener) {
        super(listener);
        this.device = device;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("DeviceServices/GetDeviceFirmwares/" + device.getD_MARK_CODE()), DeviceFirmware.class);
    }
}
