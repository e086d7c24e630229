package com.prirevan.gooddriver.task;

import android.content.Context;

import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;

import java.io.File;

/**
 * Loads the newest firmware of a box. With a DEVICE and a listener it returns the DeviceFirmware;
 * from the download service (a context, the box's mark code and the firmware known to be newest)
 * it fetches the firmware file to DeviceUtils.getFirmwareFile when it is not there yet and
 * returns the File.
 */
public class DeviceFirmwareLoadTask extends WebTask {

    private final Context context;

    private final String markCode;

    private final DeviceFirmware firmware;

    public DeviceFirmwareLoadTask(DEVICE device, WebRequestListener listener) {
        super(listener);
        this.context = null;
        this.markCode = device.getD_MARK_CODE();
        this.firmware = null;
    }

    public DeviceFirmwareLoadTask(Context context, String markCode, DeviceFirmware firmware) {
        super(null);
        this.context = context;
        this.markCode = markCode;
        this.firmware = firmware;
    }

    @Override
    protected Object doRequest() throws Exception {
        if (context == null) return loadLatest(markCode);
        DeviceFirmware latest = firmware != null ? firmware : loadLatest(markCode);
        if (latest == null || latest.getDF_URL() == null) return null;
        File file = DeviceUtils.getFirmwareFile(context, markCode, latest.getDF_VERSION());
        return file.exists() && file.length() > 0 ? file : download(latest.getDF_URL(), file);
    }

    static DeviceFirmware loadLatest(String markCode) throws Exception {
        return parse(get("DeviceServices/GetLastDeviceFirmware/" + markCode), DeviceFirmware.class);
    }
}
