package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;

import java.util.ArrayList;
import java.util.List;

/**
 * The firmware backups the server keeps for the box (debug mode): every one older than the
 * installed version is offered for rollback.
 */
public class DeviceUpdateBackupListListener extends WebRequestListenerAdapter {
    private final VehicleDeviceUpdateActivity activity;
    private final String currentVersion;

    public DeviceUpdateBackupListListener(VehicleDeviceUpdateActivity activity, String currentVersion) {
        this.activity = activity;
        this.currentVersion = currentVersion;
    }

    @Override
    public void onSucceed(Object object) {
        ArrayList<DeviceFirmware> list = new ArrayList<DeviceFirmware>();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof DeviceFirmware) {
                    list.add((DeviceFirmware) o);
                }
            }
        } else if (object instanceof DeviceFirmware) {
            list.add((DeviceFirmware) object);
        }
        if (!list.isEmpty()) {
            activity.showRollbackList(currentVersion, list);
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
