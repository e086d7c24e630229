/*
 * Reacts to ACC changes and to driving start and end by posting and cancelling delayed work
 * through DelayBroadcastReceiver. ACC off, or driving ending without a stored ACC on, schedules a
 * 30 s trip upload when the vehicle has auto upload enabled, cancels auto-connect and posts a 60 s
 * connection release. ACC on cancels pending uploads and connects at once, and starting a drive
 * cancels both pending uploads and releases. Each entry point writes a log line.
 */
package com.prirevan.gooddriver.module.rearview;

import android.content.Context;

import com.prirevan.gooddriver.setting.vehicle.DrivingAlertConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.GuideFlagStore;
import com.prirevan.gooddriver.tool.LogHelper;

/**
 * 处理ACC广播以及驾驶开始、结束时的延时任务
 */
public class RearviewManager {
    private static void logMessage(String message) {
        LogHelper.write("RearviewBroadcastManager " + message);
    }

    /**
     * Only logs. ACC off during a drive schedules nothing.
     */
    static void onAccOffWhileDriving(Context context) {
        logMessage("驾驶过程中接收到ACC_OFF");
    }

    /**
     * 收到ACC_OFF：安排自动上传行程，并安排延时释放连接
     *
     * @param context 上下文
     * @param vehicle 当前车辆
     */
    static void onAccOff(Context context, USER_VEHICLE vehicle) {
        logMessage("接收到ACC_OFF");
        scheduleAutoUploadCheck(context, vehicle);

        scheduleDelayedChecks(context);
    }

    /**
     * 取消自动连接，并在1分钟后释放连接
     *
     * @param context 上下文
     */
    private static void scheduleDelayedChecks(Context context) {
        DelayBroadcastReceiver.cancelAutoConnect(context);
        DelayBroadcastReceiver.postReleaseConnect(context, 1000 * 60);
    }

    static void onAccOnWhileDriving(Context context) {
        logMessage("驾驶过程中接收到ACC_ON");
    }

    /**
     * 收到ACC_ON：取消上传行程任务，立即连接
     *
     * @param context 上下文
     * @param vehicle 当前车辆
     */
    static void onAccOn(Context context, USER_VEHICLE vehicle) {
        logMessage("接收到ACC_ON");
        DelayBroadcastReceiver.cancelUploadRoute(context);
        DelayBroadcastReceiver.connectWithoutDelay(context, vehicle);
    }

    /**
     * 开始驾驶：取消上传行程和释放连接的任务
     *
     * @param context 上下文
     */
    public static void startDriving(Context context) {
        GuideFlagStore.create(context).addFlag(131072);
        logMessage("开始驾驶");
        DelayBroadcastReceiver.cancelUploadRoute(context);
        DelayBroadcastReceiver.cancelReleaseConnect(context);
    }

    /**
     * 结束驾驶
     * <ol>
     * <li>安排自动上传行程；</li>
     * <li>如果当前ACC状态是ON，那么立即连接；</li>
     * <li>否则安排延时释放连接；</li>
     * </ol>
     *
     * @param context 上下文
     * @param vehicle 当前车辆
     */
    public static void endDriving(Context context, USER_VEHICLE vehicle) {
        logMessage("结束驾驶");
        scheduleAutoUploadCheck(context, vehicle);

        // Only a stored 1 counts as ON. Both -1 (OFF) and 0 (never recorded) take the
        // delayed-release path.
        if (RearviewConfig.getAccState(context) == 1) {
            DelayBroadcastReceiver.connectWithoutDelay(context, vehicle);
        } else {
            scheduleDelayedChecks(context);
        }
    }

    /**
     * 开启了自动上传行程时，30秒后上传行程
     *
     * @param context 上下文
     * @param vehicle 当前车辆
     */
    private static void scheduleAutoUploadCheck(Context context, USER_VEHICLE vehicle) {
        // A null vehicle skips the upload with no log, unlike the not-enabled case.
        if (vehicle == null) {
            return;
        }

        DrivingAlertConfig alertConfig = DrivingAlertConfig.fromVehicle(context, vehicle);

        if (alertConfig == null || !alertConfig.isAutoUpload()) {
            logMessage("未开启自动上传行程");
        } else {
            // The upload is posted with a 30 000 ms delay; the null second argument is passed
            // as-is.
            DelayBroadcastReceiver.postUploadRoute(context, null, 1000 * 30);
        }
    }
}
