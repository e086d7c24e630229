/*
 * Bound service that keeps one VehicleStatus and pushes it to remote listeners. When the device
 * type enables it, it registers VehicleActionReceiver for the driving start/stop and rearview
 * login/logout actions. It binds the driving service only while a connection is in progress; on
 * other device types it stops itself at once. onDrivingDataChanged fills the status from the live
 * trip, from a VehicleDataTask load of the shown vehicle, or resets it when no user is signed in.
 * Updates made in this class reach listeners through updateStatusFlag, which calls
 * notifyCallbacks.
 */
package com.prirevan.gooddriver.components.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;


import com.prirevan.gooddriver.VehicleStatusListener;
import com.prirevan.gooddriver.cache.user.DetectingStore;
import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.model.local.VehicleStatus;
import com.prirevan.gooddriver.module.driving.DrivingBroadcasts;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.ui.ClassConfig;
import com.prirevan.gooddriver.util.CrashHandler;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.List;

import org.json.JSONObject;

public class VehicleStatusService extends BaseService {
    /**
     * Returned from every onBind call, so all clients share this one binder.
     */
    private com.prirevan.gooddriver.VehicleStatusService.VehicleStatusServiceStub binder = new VehicleStatusBinder(this);

    /**
     * Remote listeners that notifyCallbacks walks on each status update.
     */
    RemoteCallbackList<VehicleStatusListener> callbacks = new RemoteCallbackList<>();
    /**
     * Null until the first onDrivingDataChanged. updateStatusFlag, bindDrivingData and
     * resetVehicleStatus dereference it, so they must not run before then.
     */
    VehicleStatus vehicleStatus = null;

    private BroadcastReceiver receiver = null;
    /**
     * Cleared by unbindDrivingService; while it is null, onDrivingDataChanged loads the shown
     * vehicle instead of reading live trip data.
     */
    DrivingService drivingService = null;
    /**
     * Non-null from the bind request until unbind, which stops a second bindService call.
     */
    private ServiceConnection connection = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // When the device type disables this service, it stops right after creation with no
        // receiver registered and nothing bound.
        if (DeviceType.statusServiceEnabled) {
            logMessage("onCreate");
            receiver = new VehicleActionReceiver(this);
            // 驾驶态发生变化
            IntentFilter filter = new IntentFilter();
            filter.addAction(DrivingBroadcasts.getDrivingStartAction(this));
            filter.addAction(DrivingBroadcasts.getDrivingStopAction(this));
            // 后视镜登录未登录
            filter.addAction("com.prirevan.gooddriver.ACTION_REARVIEW_CARD_NOTIFY_LOGIN");
            filter.addAction("com.prirevan.gooddriver.ACTION_REARVIEW_CARD_NOTIFY_LOGOUT");
            registerReceiver(receiver, filter);
            // 仅绑定链接中的服务
            if (AutoConnectManager.getInstance().isConnecting()) {
                bindDrivingService();
            }
        } else {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // unbindDrivingService and the null check on receiver let teardown also work after
        // onCreate skipped setup.
        logMessage("onDestroy");
        // 取消服务绑定
        unbindDrivingService();
        // 取消监听
        if (receiver != null) unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Stores 0 when actived is true and 1 when it is false, then broadcasts the status to all
     * listeners.
     */
    void updateStatusFlag(Context context, boolean actived) {
        vehicleStatus.setStatus(!actived ? 1 : 0);
        notifyCallbacks();
    }

    final void refreshVehicleStatus(Context context, boolean actived) {
        // Always loads the user's default vehicle, not the shown vehicle used in
        // onDrivingDataChanged.
        loadVehicleData(context, VehicleController.getDefaultVehicle());
    }

    /**
     * Each call starts a new VehicleDataTask; overlapping calls are not merged.
     */
    private void loadVehicleData(Context context, USER_VEHICLE vehicle) {
        new VehicleDataTask(this, vehicle, context).execute();
    }

    /**
     * Returns true on the first fault found, checked in this order: any DTC in the last OBD
     * diagnosis, a non-zero worst level in the last voltage record, then a local level above 0 in
     * a detection item numbered 1, 2, 3, 4 or 7. Other item numbers are ignored, and missing
     * records count as no fault.
     */
    boolean hasSystemFault(USER_VEHICLE vehicle) {
        DiagnosisRecord record = VehicleDataHelper.getLastObdRecord(this, vehicle);
        if (record != null) {
            if (record.countDtcs() > 0)
                return true;
        }
        VoltageRecord voltageRecord = VoltageDatabaseAgent.getLastVoltage(vehicle.getUV_ID());
        if (voltageRecord != null) {
            if (voltageRecord.getWorstLevel() != 0)
                return true;
        }

        boolean hasFault = false;
        List<VEHICLE_SYSTEM_DETECT> systemDetects = DetectingStore.getVehicleDetect(vehicle.getUV_ID());
        if (systemDetects != null) {
            for (VEHICLE_SYSTEM_DETECT systemDetect : systemDetects) {
                if (systemDetect.getNum() == 1
                        || systemDetect.getNum() == 2
                        || systemDetect.getNum() == 3
                        || systemDetect.getNum() == 4
                        || systemDetect.getNum() == 7) {
                    hasFault = systemDetect.getLocalLevel() > 0;
                    if (hasFault) break;
                }
            }
        }
        return hasFault;
    }

    /**
     * Flag 0 omits BIND_AUTO_CREATE, so this bind does not start the driving service; it connects
     * only while that service exists.
     */
    final void bindDrivingService() {
        if (connection == null) {
            connection = new VehicleServiceConnection(this);
            Intent intent = new Intent(getContext(), ClassConfig.getDrivingService());
            bindService(intent, connection, 0);
        }
    }

    /**
     * Does nothing when no bind is pending. Otherwise it clears the driving service's data
     * listener before dropping the reference.
     */
    final void unbindDrivingService() {
        if (connection != null) {
            unbindService(connection);
            connection = null;
            if (drivingService != null) drivingService.setDataListener(null);
            drivingService = null;
        }
    }

    // 同步驾驶数据
    private void bindDrivingData(DrivingRecorder recorder) {
        // Level 3 is set even when the recorder has no trip; in that case nothing else changes and
        // no listener is notified.
        vehicleStatus.setLevel(3);
        DrivingRecorder.TripStats tripStats = recorder.getTrip();
        if (tripStats != null) {
            int time = (int) tripStats.getEndTime() / 1000;
            float mileage = tripStats.getEngineDistance();
            try {
                // time转换
                JSONObject object = new JSONObject();
                // Formats whole seconds as HH:MM:SS, with each part zero-padded to two digits. For
                // example, 3725 gives minute 62 and second 5, then hour 1 and minute 2, so the
                // result is "01:02:05". A time of 0 or less gives an empty string.
                if (time > 0) {
                    int minute = time / 60;
                    int second = time - minute * 60;
                    int hour = minute / 60;
                    minute = minute % 60;
                    String tempTime = "";
                    tempTime = hour > 9 ? tempTime + hour + ":" : tempTime + "0" + hour + ":";
                    tempTime = minute > 9 ? tempTime + minute + ":" : tempTime + "0" + minute + ":";
                    tempTime = second > 9 ? tempTime + second : tempTime + "0" + second;
                    object.put("current_time", tempTime);
                } else {
                    object.put("current_time", "");
                }
                // Mileage of 0 or less gives an empty string.
                if (mileage > 0)
                    object.put("current_mileage", NumberFormatter.formatShortest2(mileage));
                else
                    object.put("current_mileage", "");
                // The status name carries the JSON text with the current_time and current_mileage
                // keys.
                vehicleStatus.setName(object.toString());
                updateStatusFlag(this, true);
            } catch (Exception e) {
                logMessage("bindDrivingData " + CrashHandler.getStackTrace(e));
            }
        }
    }

    /**
     * Used when no user is signed in: level 1, an empty name and status 1, after which listeners
     * are notified.
     */
    private void resetVehicleStatus() {
        vehicleStatus.setLevel(1);
        vehicleStatus.setName("");
        updateStatusFlag(this, false);
    }

    /**
     * Creates vehicleStatus lazily, so this method must run before any other status update. Live
     * trip data is used only when the driving service is bound, its trip is active and a recorder
     * is given.
     */
    void onDrivingDataChanged(DrivingRecorder recorder) {
        if (vehicleStatus == null)
            vehicleStatus = new VehicleStatus();
        if (UserHelper.getCurrentUser() != null) {
            if (drivingService != null && drivingService.isTripActive() && recorder != null) {
                bindDrivingData(recorder);
            } else {
                loadVehicleData(this, VehicleController.getShowVehicle());
            }
        } else {
            resetVehicleStatus();
        }
    }

    private void notifyCallbacks() {
        try {
            // Every beginBroadcast must be matched by finishBroadcast, hence the finally. A
            // RemoteException from one client is logged and the loop goes on to the next.
            int count = callbacks.beginBroadcast();
            for (int i = 0; i < count; i++) {
                try {
                    callbacks.getBroadcastItem(i).onVehicleStatus(vehicleStatus);
                } catch (RemoteException e) {
                    LogHelper.write(CrashHandler.getStackTrace(e));
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    static void logMessage(String message) {
        LogHelper.write("VehicleStatusService " + message);
    }
}
