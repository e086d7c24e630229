package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;

import java.io.File;

/**
 * Downloads a firmware file of a box to its place (DeviceUtils.getFirmwareFile); returns the File.
 */
public class DeviceFirmwareBinTask extends WebTask {

    private final String markCode;
    private final DeviceFirmware firmware;

    public DeviceFirmwareBinTask(String markCode, DeviceFirmware firmware, WebRequestListener listener) {
        super(listener);
        this.markCode = markCode;
        this.firmware = firmware;
    }

    @Override
    protected Object doRequest() throws Exception {
        File file = DeviceUtils.getFirmwareFile(MainApp.instance, markCode, firmware.getDF_VERSION());
        return download(firmware.getDF_URL(), file);
    }
}
