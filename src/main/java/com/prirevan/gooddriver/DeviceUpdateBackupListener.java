package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;

import java.util.List;

/**
 * The firmware backup the server keeps for the box: offered for rollback when it is older than
 * the installed version (of a list, the newest entry is taken).
 */
public class DeviceUpdateBackupListener extends WebRequestListenerAdapter {
    private final VehicleDeviceUpdateActivity activity;
    private final String currentVersion;

    public DeviceUpdateBackupListener(VehicleDeviceUpdateActivity activity, String currentVersion) {
        this.activity = activity;
        this.currentVersion = currentVersion;
    }

    @Override
    public void onSucceed(Object object) {
        DeviceFirmware firmware = null;
        if (object instanceof DeviceFirmware) {
            firmware = (DeviceFirmware) object;
        } else if (object instanceof List && !((List<?>) object).isEmpty()) {
            Object last = ((List<?>) object).get(((List<?>) object).size() - 1);
            if (last instanceof DeviceFirmware) {
                firmware = (DeviceFirmware) last;
            }
        }
        if (firmware != null) {
            activity.showRollbackInfo(currentVersion, firmware);
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
