package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The newest firmware, loaded for its key: the backup takes that key and is then downloaded (when
 * needed) and flashed.
 */
public class DeviceUpdateFirmwareLoadListener extends WebRequestListenerAdapter {
    private final VehicleDeviceUpdateActivity activity;
    private final DeviceFirmware firmware;
    private final DEVICE device;

    public DeviceUpdateFirmwareLoadListener(VehicleDeviceUpdateActivity activity, DeviceFirmware firmware,
                                            DEVICE device) {
        this.activity = activity;
        this.firmware = firmware;
        this.device = device;
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof DeviceFirmware && ((DeviceFirmware) object).getD_ENCRYPT_KEY() != null) {
            firmware.setD_ENCRYPT_KEY(((DeviceFirmware) object).getD_ENCRYPT_KEY());
            activity.prepareAndFlash(device, firmware);
        } else {
            ToastUtils.show("无法获取固件信息");
        }
    }

    @Override
    public void onError(WEB_RESPONSE_ERROR error) {
        ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
    }

    @Override
    public void onFailed(WebResponseMessage message) {
        ToastUtils.show(WebResponseMessage.getMessage(message));
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
