/*
 * Decides whether the firmware function entry should be shown. It returns true as soon as any
 * vehicle in the list has a firmware feature with configuration items, and false for a null or
 * empty list or when none has one.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.user;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;

import java.util.List;

public class ShowHandler {

    /**
     * 是否显示固件功能
     */
    public static boolean isShowFirmwareFunction(List<USER_VEHICLE> listUserVehicle) {
        if (listUserVehicle != null) {
            for (USER_VEHICLE uv : listUserVehicle) {
                List<FirmwareFeature> listFeature = FirmwareFeature.listForVehicle(uv);
                if (listFeature == null || listFeature.size() <= 0) continue;
                for (FirmwareFeature feature : listFeature) {
                    //只要有一个有配置项
                    if (feature.hasConfigs()) return true;
                }
            }
        }
        return false;
    }
}
