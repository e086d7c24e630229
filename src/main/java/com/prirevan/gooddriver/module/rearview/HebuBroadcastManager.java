/*
 * Static helpers behind HebuActionReceiver: registering the receiver, ordered rebroadcasts, server
 * uploads and the 1.5-second debounce of ACC off. The debounce lives in two places that must
 * agree: the delay flag in RearviewConfig and an AlarmManager broadcast. scheduleDelayedAccOff
 * sets both, cancelPendingOff clears both, and the receiver clears the flag when the alarm fires.
 * startSync and uploadAccState use the vehicle from VehicleController.getShowVehicle and do
 * nothing when it is null.
 */
package com.prirevan.gooddriver.module.rearview;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.capture.PhoneUsage;
import com.prirevan.gooddriver.net.task.DrivingStatusTask;
import com.prirevan.gooddriver.net.task.SetDeviceStateTask;
import com.prirevan.gooddriver.net.task.UpdUserUsageTask;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.LogHelper;

public class HebuBroadcastManager {
    public static void register(final Application app) {
        // On non-hebu devices nothing is registered, so none of the hebu handling runs.
        if (!DeviceType.hebu) {
            return;
        }
        IntentFilter mainThreadFilter = new IntentFilter();
        mainThreadFilter.addAction("com.hebu.acc_on");
        mainThreadFilter.addAction("com.hebu.acc_off");
        mainThreadFilter.addAction("com.hebu.action.voicecontrol.LAUNCH_GOODDRIVER");
        mainThreadFilter.addAction("com.hebu.action.voicecontrol.EXIT_GOODDRIVER");
        mainThreadFilter.addAction("com.hebu.action.voicecontrol.CONNECT_GOODDRIVER");
        mainThreadFilter.addAction("com.hebu.action.voicecontrol.DETECTING_GOODDRIVER");
        mainThreadFilter.addAction("com.hebu.action.SERVICE_INSTALL");
        mainThreadFilter.addAction(Intent.ACTION_SIM_STATE_CHANGED);
        mainThreadFilter.addAction("com.prirevan.gooddriver.hebu.action.REQUEST_CONNECT");
        mainThreadFilter.addAction("com.prirevan.gooddriver.hebu.action.REQUEST_DATA");
        mainThreadFilter.addAction("com.prirevan.gooddriver.delay_acc_off");
        // The receiver is registered on the application with no permission and no handler, so
        // onReceive runs on the main thread. The filter includes the app's own delay action, so
        // the alarm reaches this same receiver.
        app.registerReceiver(new HebuActionReceiver(), mainThreadFilter);
    }

    /**
     * Level 1 (ACC on) starts only the driving-status task, with its default network wait. Any
     * other level, such as 2 for ACC off, gives both tasks a 60-second network wait and also sends
     * the negated level, -2, as the device state.
     */
    static void startSync(int drivingLevel) {
        USER_VEHICLE userVehicle = VehicleController.getShowVehicle();
        if (userVehicle != null) {
            final DrivingStatusTask status = new DrivingStatusTask(userVehicle, drivingLevel);
            if (drivingLevel != 1) {
                status.setWaitNetworkSecond(60);
                final SetDeviceStateTask setState = new SetDeviceStateTask(userVehicle, -drivingLevel);
                setState.setWaitNetworkSecond(60);
                setState.start();
            }
            status.start();
        }
    }

    static void sendBroadcast(Context context, String action) {
        log("发送广播：" + action);
        // The broadcast is ordered so that a receiver such as VoiceControlReceiver can abort it.
        // No receiver permission is required.
        context.sendOrderedBroadcast(new Intent(action), null);
    }

    /**
     * An ACC-off upload allows a 60-second network wait; the other uploads get none.
     */
    static void uploadAccState(Context context, boolean isAccOff) {
        USER_VEHICLE userVehicle = VehicleController.getShowVehicle();
        if (userVehicle != null) {
            PhoneUsage usage = PhoneUsage.create(context);
            usage.setUserId(userVehicle.getU_ID());
            usage.setVehicleId(userVehicle.getUV_ID());
            UpdUserUsageTask task = new UpdUserUsageTask(usage);
            task.setWaitNetworkSecond(isAccOff ? 60 : 0);
            task.start();
        }
    }

    static void log(String s) {
        LogHelper.write("HebuBroadcastManager " + s);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Returns true only when a delayed off was pending. PendingIntent matching ignores extras, so
     * this intent (same action, request code 0) finds the scheduled one despite its "cancel"
     * extra, and the alarm is cancelled.
     */
    static boolean cancelPendingOff(Context context) {
        if (RearviewConfig.isAccOffDelayActive(context)) {
            RearviewConfig.setAccOffDelayTime(context, false);
            Intent intent = new Intent("com.prirevan.gooddriver.delay_acc_off");
            intent.putExtra("Action", "cancel");
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            getAlarmManager(context).cancel(pi);
            return true;
        }
        return false;
    }

    // 1.5秒后发送延迟ACC OFF广播
    static void scheduleDelayedAccOff(Context context) {
        // The flag is set before the alarm. Calling this again replaces the earlier alarm because
        // the PendingIntent matches, so repeated offs restart the 1.5-second window.
        RearviewConfig.setAccOffDelayTime(context, true);
        Intent accOffIntent = new Intent("com.prirevan.gooddriver.delay_acc_off");
        accOffIntent.putExtra("Action", "send");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, accOffIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device.
        // On newer Android versions set() is inexact, so delivery may come somewhat later than
        // 1500 ms.
        getAlarmManager(context).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1500L, pi);
    }
}
