/*
 * Reacts to connectivity changes and to the auto-upload action by pushing pending data to the
 * server, chosen by the active network type. On Wi-Fi it may start route uploads, flushes changed
 * settings and syncs server time. For each user vehicle it also sends any stored acc adjust value
 * and queues the vehicle's local voltage records through RouteSyncTask. On mobile data it either
 * flushes the shown vehicle's settings in the rearview scheme or starts uploads when the upload
 * setting allows mobile data. Type-two users, and states with no active network, get no work at
 * all.
 */
package com.prirevan.gooddriver.components.broadcast;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirevan.gooddriver.setting.upload.UploadSetting;
import com.prirevan.gooddriver.setting.vehicle.VehicleSetting;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.net.task.RouteUploadManager;
import com.prirevan.gooddriver.net.task.SyncServerTimeTask;
import com.prirevan.gooddriver.net.task.UpdateUserSettingTask;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask2;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;

import java.util.HashMap;
import java.util.List;

/**
 * wifi监听广播
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {

    /**
     * Registers one receiver instance for both actions; because onReceive looks only at the active
     * network, both actions run the same logic.
     */
    public static void register(Application app) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.prirevan.gooddriver.ACTION_AUTO_UPLOAD_ROUTE");
        app.registerReceiver(new WifiBroadcastReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (UserHelper.isTypeTwoUser()) return;

        // Read once per broadcast and used by both network branches.
        boolean isRearviewScheme = RearviewController.isEnabled(context);

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取联网状态的NetworkInfo对象
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                USER_SETTING settings = USER_SETTING.getUserSetting();
                UploadSetting uploadSetting = UploadSetting.fromSettings(settings, null);
                // pauseUpload queues the trips waiting to upload and starts them. In the rearview
                // scheme no upload starts here; only changed vehicle settings are flushed.
                if (!isRearviewScheme && uploadSetting != null && uploadSetting.isWifi()) {
                    RouteUploadManager.getInstance(context).pauseUpload();
                }
                // WIFI下后视镜更新配置文件
                if (isRearviewScheme) flushVehicleData(context, VehicleController.getShowVehicle());

                // 更新用户配置
                if (settings != null && settings.getIS_CHANGE())
                    new UpdateUserSettingTask(settings).start();
                // 更新车况调整
                List<USER_VEHICLE> vehicles = VehicleController.getUserVehicles();
                // Server time sync starts whenever the vehicle list is non-null, even when the
                // list is empty.
                if (vehicles != null) {
                    // WIFI下更新终端时间
                    new SyncServerTimeTask().start();
                    // 遍历车况进行更新
                    for (USER_VEHICLE vehicle : vehicles) {
                        // 车况调整
                        updateAccAdjust(context, vehicle);
                        // Each vehicle gets its own RouteSyncTask, which queues that vehicle's
                        // stored voltage records.
                        loadRoutes(vehicle.getUV_ID());
                    }
                }
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Unlike the Wi-Fi branch, the rearview scheme here flushes only vehicle settings
                // and looks at neither the upload setting nor the user settings.
                if (isRearviewScheme) {
                    flushVehicleData(context, VehicleController.getShowVehicle());
                } else {
                    UploadSetting uploadSetting = UploadSetting.fromSettings(USER_SETTING.getUserSetting(), null);
                    if (uploadSetting != null && uploadSetting.isGprs3g()) {
                        RouteUploadManager.getInstance(context).pauseUpload();
                    }
                }
            }
        }
    }

    /**
     * Uploads a vehicle's settings only when they exist and are flagged as changed; a null
     * vehicle, such as when no vehicle is shown, is ignored.
     */
    private static void flushVehicleData(Context context, USER_VEHICLE vehicle) {
        if (vehicle == null) return;

        // 刷新车辆配置
        VehicleSetting setting = VehicleSetting.loadByVehicleId(context, vehicle.getUV_ID());
        if (setting != null && setting.isChanged()) {
            setting.upload(context);
        }
    }

    /**
     * A non-null stored value means an adjustment still waits to be sent. AccAdjustCallback clears
     * it only on success, so every later Wi-Fi broadcast sends it again until a send succeeds.
     */
    private static void updateAccAdjust(Context context, USER_VEHICLE vehicle) {
        String uvAccAdjust = CommonConfigStore.getUvAccAdjust(context, vehicle.getUV_ID());
        if (uvAccAdjust != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("UV_ACC_ADJUST", uvAccAdjust);

            // The callback runs after onReceive returns, so it is given the application context
            // rather than the context handed to the receiver.
            Context c = context.getApplicationContext();
            new UpdateUserVehicleTask2(vehicle, params).start(new AccAdjustCallback(c, vehicle));
        }
    }

    private static void loadRoutes(int vehicleId) {
        new RouteSyncTask(vehicleId).execute();
    }
}
