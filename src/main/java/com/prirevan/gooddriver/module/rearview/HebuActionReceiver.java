/*
 * Handles broadcasts from the hebu rearview device and the app's own delayed ACC-off alarm, and
 * turns each one into app actions. ACC on starts the service. Unless it only cancels a pending
 * delayed off, it also reconnects, rebroadcasts the app's ACC-on action, uploads usage and starts
 * a level-1 sync. ACC off only records the state and schedules the delayed alarm through
 * HebuBroadcastManager; when that alarm fires with "send", the ACC-off broadcast, the upload and a
 * level-2 sync follow. Voice-control actions are forwarded as ordered broadcasts named by
 * BroadcastActions, and a SIM becoming ready re-uploads usage and the vehicle's ICCID.
 */
package com.prirevan.gooddriver.module.rearview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.rearview.sync.ServiceLauncher;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.net.task.UpdateRearviewDeviceTask;
import com.prirevan.gooddriver.obd.manager.ConnectHelper;
import com.prirevan.gooddriver.session.VehicleController;

final class HebuActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // The delayed ACC-off alarm is handled before the logging line. The stored delay flag is
        // cleared whatever the extra holds, and only the "send" extra set by scheduleDelayedAccOff
        // runs the off sequence.
        if ("com.prirevan.gooddriver.delay_acc_off".equals(action)) {
            RearviewConfig.setAccOffDelayTime(context, false);
            if ("send".equals(intent.getStringExtra("Action"))) {
                HebuBroadcastManager.sendBroadcast(context, BroadcastActions.getAccOffAction(context));
                HebuBroadcastManager.uploadAccState(context, true);
                // Level 2 makes startSync also send device state -2, with a 60-second network wait
                // on both tasks.
                HebuBroadcastManager.startSync(2);
            }
            return;
        }

        HebuBroadcastManager.log("接收hebu广播" + action);

        if ("com.hebu.acc_on".equals(action)) {
            RearviewConfig.setAccState(context, true);
            ServiceLauncher.startService(context, VehicleController.getShowVehicle());
            // 已取消待发的延迟ACC OFF时不再重新连接
            if (!HebuBroadcastManager.cancelPendingOff(context)) {
                DelayBroadcastReceiver.connectWithoutDelay(context, VehicleController.getShowVehicle());
                HebuBroadcastManager.sendBroadcast(context, BroadcastActions.getAccOnAction(context));
                HebuBroadcastManager.uploadAccState(context, false);
                HebuBroadcastManager.startSync(1);
            }
        } else if ("com.hebu.acc_off".equals(action)) {
            // An ACC off is ignored while the stored state reads -1. Otherwise the state is set
            // off and the real off handling waits for the alarm.
            if (RearviewConfig.getAccState(context) != -1) {
                RearviewConfig.setAccState(context, false);
                HebuBroadcastManager.scheduleDelayedAccOff(context);
            }
        } else if ("com.hebu.action.voicecontrol.LAUNCH_GOODDRIVER".equals(action)) {
            HebuBroadcastManager.sendBroadcast(context, BroadcastActions.getLaunchAction(context));
        } else if ("com.hebu.action.voicecontrol.EXIT_GOODDRIVER".equals(action)) {
            HebuBroadcastManager.sendBroadcast(context, BroadcastActions.getExitAction(context));
        } else if ("com.hebu.action.voicecontrol.CONNECT_GOODDRIVER".equals(action)) {
            HebuBroadcastManager.sendBroadcast(context, BroadcastActions.getConnectAction(context));
        } else if ("com.hebu.action.voicecontrol.DETECTING_GOODDRIVER".equals(action)) {
            HebuBroadcastManager.sendBroadcast(context, BroadcastActions.getDetectingAction(context));
        } else if ("com.prirevan.gooddriver.hebu.action.REQUEST_DATA".equals(action)) {
            HebuBroadcastManager.sendBroadcast(context, BroadcastActions.getRequestDataAction(context));
        } else if ("com.prirevan.gooddriver.hebu.action.REQUEST_CONNECT".equals(action)) {
            ConnectHelper.startConnect(context.getApplicationContext(), VehicleController.getShowVehicle());
        } else if ("com.hebu.action.SERVICE_INSTALL".equals(action)) {
            ServiceLauncher.startService(context, VehicleController.getShowVehicle());
        } else if (Intent.ACTION_SIM_STATE_CHANGED.equals(action)) {// 当SIM卡状态改变时
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only the ready state acts; other SIM transitions are ignored. Passing false gives
            // the usage upload no network wait.
            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                HebuBroadcastManager.uploadAccState(context, false);
                USER_VEHICLE uv = VehicleController.getShowVehicle();
                // Without a shown vehicle no device update is sent. The ICCID is sent together
                // with the user id and the vehicle id.
                if (uv != null) {
                    DeviceInfo device = new DeviceInfo();
                    device.setUserId(uv.getU_ID());
                    device.setVehicleId(uv.getUV_ID());
                    device.setIccid(DeviceInfo.getSimSerial(context));
                    new UpdateRearviewDeviceTask(device).start();
                }
            }
        }
    }
}
