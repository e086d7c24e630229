/*
 * Schedules delayed work as AlarmManager broadcasts sent back to this receiver, and handles them
 * in onReceive. It uses three private actions: route upload, cancel connect and release connect.
 * connectVehicle starts auto-connect when the vehicle's setting allows it and schedules a cancel
 * one hour later. When the cancel arrives while a connection is in progress, it is scheduled again
 * after 30 minutes. Otherwise auto-connect is stopped, the state is refreshed, and a release is
 * scheduled 2 seconds later. Every alarm uses request code 0 with FLAG_UPDATE_CURRENT on an
 * explicit intent, so scheduling an action again replaces its pending alarm, and cancelling finds
 * it by action alone.
 */
package com.prirevan.gooddriver.module.rearview;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.prirevan.gooddriver.setting.vehicle.DrivingAlertConfig;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.RouteUploadManager;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.manager.ConnectAgent;
import com.prirevan.gooddriver.obd.manager.ConnectHelper;
import com.prirevan.gooddriver.tool.LogHelper;

public class DelayBroadcastReceiver extends BroadcastReceiver {
    /**
     * These actions are fixed strings, not prefixed with the package name like BroadcastActions,
     * and they are only delivered through explicit intents to this class.
     */
    private static final String DELAY_ACTION_UPLOAD_ROUTE = "com.prirevan.gooddriver.rearview.DELAY_ACTION_UPLOAD_ROUTE"; // 行程上传
    private static final String DELAY_ACTION_CANCEL_CONNECT = "com.prirevan.gooddriver.rearview.DELAY_ACTION_CANCEL_CONNECT"; // 取消连接
    private static final String DELAY_ACTION_RELEASE_CONNECT = "com.prirevan.gooddriver.rearview.DELAY_ACTION_RELEASE_CONNECT"; // 销毁连接

    private static void logDelay(String msg) {
        LogHelper.write("DelayBroadcastReceiver " + msg);
    }

    // 取消自动连接监听（立刻）
    public static void cancelAutoConnect(Context context) {
        logDelay("cancelAutoConnect");
        ConnectAgent.getInstance(context).stopAutoConnect();
    }

    // 延迟(ms)发送取消连接事件
    public static void postReleaseConnect(Context context, long cancelDelayMillis) {
        logDelay("postReleaseConnect delay=" + cancelDelayMillis);
        // This schedules the cancel-connect action, not the release action. A delay of zero or
        // less sends it at once.
        Intent cancelIntent = buildIntent(context, DELAY_ACTION_CANCEL_CONNECT);
        scheduleAlarm(context, cancelIntent, cancelDelayMillis);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 行程上传延迟
        if (DELAY_ACTION_UPLOAD_ROUTE.equals(action)) {
            logDelay("接收到上传行程事件");
            // The route comes from the extra keyed by the ROUTE class name, set in
            // postUploadRoute. When postUploadRoute was given no route, the upload queue is paused
            // instead.
            ROUTE route = (ROUTE) intent.getSerializableExtra(ROUTE.class.getName());
            if (route != null) {
                RouteUploadManager.getInstance(context).addRoute(route);
            } else {
                RouteUploadManager.getInstance(context).pauseUpload();
            }
        } else if (DELAY_ACTION_CANCEL_CONNECT.equals(action)) {
            logDelay("接收到取消连接事件");
            if (AutoConnectManager.getInstance().isConnecting()) {
                logDelay("正在驾驶中，忽略该事件");
                // 30 × 60 × 1000 = 1,800,000 ms. This repeats every half hour for as long as
                // isConnecting stays true.
                postReleaseConnect(context, 30 * 60 * 1000); // 半小时后再发一次取消连接事件
            } else {
                // 取消自动连接，2 秒后发送销毁连接事件
                cancelAutoConnect(context);
                AutoConnectManager.getInstance().refreshState();
                Intent releaseIntent = buildIntent(context, DELAY_ACTION_RELEASE_CONNECT);
                // The release fires 2000 ms later, and it refreshes the state again only if no
                // connection has started in the meantime.
                scheduleAlarm(context, releaseIntent, 2000);
            }
        } else if (DELAY_ACTION_RELEASE_CONNECT.equals(action)) {
            logDelay("接收到销毁连接事件");
            if (!AutoConnectManager.getInstance().isConnecting()) {
                AutoConnectManager.getInstance().refreshState();
            }
        }
    }

	public static boolean connectVehicle(Context context, USER_VEHICLE vehicle) {
        return connectBySetting(context, true, vehicle);
	}

    // 按设置决定是否连接，返回是否连接
    private static boolean connectBySetting(Context context, boolean postRelease, USER_VEHICLE vehicle) {
        // The return value is this setting check, not the outcome of the connection attempt.
        boolean connected = DrivingAlertConfig.isEnabledFor(context, vehicle);

        logDelay("connectBySetting connect=" + connected + ",delayRelease=" + postRelease);
        if (connected) {
            ConnectAgent cAgent = ConnectAgent.getInstance(context);
            cAgent.startAutoConnect(vehicle);
            ConnectHelper.connectVehicleDevice(context, vehicle);
            // From connectVehicle, a cancel is scheduled for 3,600,000 ms (one hour) later,
            // replacing any pending one. From connectWithoutDelay, any pending cancel is removed
            // so an earlier alarm cannot drop this connection.
            if (postRelease) {
                postReleaseConnect(context, 60 * 60 * 1000); // 一小时之后销毁连接
            } else {
                cancelReleaseConnect(context);
            }
        } else {
            // When the setting is off, auto-connect stops at once and pending alarms are left as
            // they are.
            cancelAutoConnect(context);
        }
        return connected;
    }

    // 取消延迟销毁连接事件
    public static void cancelReleaseConnect(Context context) {
        logDelay("cancelReleaseConnect");
        // Only the pending cancel-connect alarm is removed; an already scheduled release alarm
        // stays.
        cancelAlarm(context, buildIntent(context, DELAY_ACTION_CANCEL_CONNECT));
    }

    // 按设置连接，不安排延迟销毁连接事件；返回是否连接
    static boolean connectWithoutDelay(Context context, USER_VEHICLE vehicle) {
        return connectBySetting(context, false, vehicle);
    }

    // 取消行程上传
    public static void cancelUploadRoute(Context context) {
        logDelay("cancelUploadRoute");
        // Extras take no part in PendingIntent matching, so this removes the pending upload
        // whichever route it carries.
        cancelAlarm(context, buildIntent(context, DELAY_ACTION_UPLOAD_ROUTE));
    }

    private static Intent buildIntent(Context context, String action) {
        Intent intent = new Intent(context, DelayBroadcastReceiver.class);
        intent.setAction(action);
        return intent;
    }

    // 取消定时事件
    private static void cancelAlarm(Context context, Intent intent) {
        // The PendingIntent is rebuilt with the same request code, action and component, so
        // AlarmManager.cancel matches the one set in scheduleAlarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        getAlarmManager(context).cancel(pendingIntent);
    }

    // 发送定时事件；延迟不大于 0 时立即发送
    private static void scheduleAlarm(Context context, Intent intent, long delayMillis) {
        if (delayMillis > 0) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, wakes the device,
            // and is not moved by wall-clock changes.
            getAlarmManager(context).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + delayMillis, pendingIntent);
        } else {
            // Before the immediate send, any pending alarm for the same action is removed so a
            // delayed copy does not fire again later.
            cancelAlarm(context, intent);
            context.sendBroadcast(intent);
        }
    }

    // 发送行程上传
    public static void postUploadRoute(Context context, ROUTE route, long delayMillis) {
        logDelay("postUploadRoute delay=" + delayMillis);
        Intent uploadRouteIntent = buildIntent(context, DELAY_ACTION_UPLOAD_ROUTE);
        if (route != null) {
            uploadRouteIntent.putExtra(ROUTE.class.getName(), route);
        }
        scheduleAlarm(context, uploadRouteIntent, delayMillis);
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
