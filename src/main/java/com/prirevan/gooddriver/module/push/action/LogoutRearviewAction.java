/*
 * Reacts to a pushed logout of a rearview login for the vehicle currently shown. On hebu devices
 * it updates the vehicle through RearviewController, logs the user out and sends both a local
 * broadcast action and a PushBroadcaster event. On other devices it only clears the stored login
 * token in the vehicle's DeviceInfo and saves it.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.BroadcastUtil;
import com.prirevan.gooddriver.tool.LogHelper;

public final class LogoutRearviewAction extends PushAction {
    /**
     * Also callable from outside; the card-logout broadcast goes out only when DeviceType.hebu is
     * set, after the vehicle update and the logout.
     */
    public static void clearRearviewLogin(Context context, USER_VEHICLE userVehicle) {
        RearviewController.updateVehicle(context, userVehicle);
        UserHelper.logout(context);
        if (DeviceType.hebu) {
            BroadcastUtil.sendBroadcastAction(context, "com.prirevan.gooddriver.ACTION_REARVIEW_CARD_NOTIFY_LOGOUT");
        }
    }

    /**
     * Sets the user and vehicle ids and returns this, so a caller can build and execute the action
     * in one chain.
     */
    public LogoutRearviewAction withIds(int userId, int userVehicleId) {
        setUserId(userId);
        setUserVehicleId(userVehicleId);
        return this;
    }

    @Override
    public void execute(Context context) {
        LogHelper.write("接收到注销后视镜登录事件");
        USER_VEHICLE userVehicle = VehicleController.getVehicleById(getUV_ID());
        // The comparison is by reference against getShowVehicle, so the push is ignored unless it
        // names the very vehicle object currently shown.
        if (userVehicle == null || userVehicle != VehicleController.getShowVehicle()) {
            LogHelper.write("注销登录车辆非当前车辆");
            return;
        }
        if (DeviceType.hebu) {
            clearRearviewLogin(context, userVehicle);
            PushBroadcaster.getInstance(context).sendHebuLogout(this);
        } else {
            DeviceInfo deviceInfo = DeviceInfo.getDevice(context, userVehicle.getUV_ID());
            // With no DeviceInfo stored for the vehicle, nothing is changed or saved.
            if (deviceInfo != null) {
                deviceInfo.setLoginToken(null);
                CommonConfigStore.saveRearview(context, deviceInfo);
            }
        }
    }
}
