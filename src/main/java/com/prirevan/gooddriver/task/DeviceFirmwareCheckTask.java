package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;

/**
 * Checks whether a newer firmware exists for the box; returns the DeviceFirmware, or null when
 * current.
 */
public class DeviceFirmwareCheckTask extends WebTask {

    private final DEVICE device;

    public DeviceFirmwareCheckTask(DEVICE device, WebRequestListener listener) {
        super(listener);
        this.device = device;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parse(get("DeviceServices/GetLastDeviceFirmware/" + device.getD_MARK_CODE()), DeviceFirmware.class);
    }
}
