package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.DeviceFirmwareHistory;

/**
 * Records a firmware update of a box; returns the DeviceFirmwareHistory.
 */
public class DeviceFirmwareHistoryUploadTask extends WebTask {

    private final DeviceFirmwareHistory history;

    public DeviceFirmwareHistoryUploadTask(DeviceFirmwareHistory history, WebRequestListener listener) {
        super(listener);
        this.history = history;
    }

    @Override
    protected Object doRequest() throws Exception {
        requireTrue(post("DeviceServices/AddDeviceFirmwareHistory", history));
        return history;
    }
}
