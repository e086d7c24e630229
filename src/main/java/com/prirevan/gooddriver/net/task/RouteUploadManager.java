/*
 * Process-wide queue that uploads locally recorded routes one at a time. Routes enter through
 * addRoute, and each upload runs as a RouteUploadTask with a RouteUploadCallback bound to this
 * manager. onUploadFinished either starts the head of pendingRoutes or, once the queue is empty,
 * posts a summary and starts follow-up tasks for the succeeded routes. It then clears the run and
 * drops the singleton. Progress and results all share notification ID 10000. Start and stop are
 * announced to listeners and by broadcast.
 */
package com.prirevan.gooddriver.net.task;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.obd.command.SetProtocolCommand;
import com.prirevan.gooddriver.obd.config.VehicleConfig;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.NotificationHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.ClassConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteUploadManager {

    private static volatile RouteUploadManager instance = null;

    /**
     * Double-checked locking on the volatile field means only one manager is built even under
     * concurrent first calls.
     */
    public static RouteUploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RouteUploadManager.class) {
                if (instance == null) {
                    instance = new RouteUploadManager(context);
                }
            }
        }
        return instance;
    }
    /**
     * Clearing the instance lets the next getInstance build a fresh manager with empty lists;
     * objects that already hold the old manager keep using it.
     */
    public static void release(){
        if(instance!=null) {
            synchronized (RouteUploadManager.class) {
                instance = null;
            }
        }
    }
    /**
     * Only the application context is kept, so an Activity passed in is not retained.
     */
    final Context appContext;

    /**
     * Title for the mixed and all-failed summaries; it is reset to null after each run.
     */
    String title = null;

    /**
     * The head entry is the route being uploaded; tryEnqueueRoute changes this list under the
     * manager's lock.
     */
    final List<ROUTE> pendingRoutes;

    /**
     * Results of the current run; their sizes drive the progress text and the summary, and both
     * lists are cleared when the queue drains.
     */
    final List<ROUTE> succeededRoutes, failedRoutes;

    private RouteUploadManager(Context context) {
        this.appContext = context.getApplicationContext();
        pendingRoutes = new ArrayList<>();
        failedRoutes = new ArrayList<>();
        succeededRoutes = new ArrayList<>();
        listeners = new ArrayList<>();
    }

    private void updateLastStayTime(USER_VEHICLE userVehicle) {
        new RouteLastStayTask(this, userVehicle).execute();
    }

    /**
     * Follow-up tasks run once for each vehicle that owns at least one of the given routes, not
     * once per route. The message, log-upload and user-info tasks start whenever the vehicle list
     * is non-null, even if no vehicle matched.
     */
    private void uploadRoutes(List<ROUTE> routes) {
        if (routes == null || routes.isEmpty()) return;

        List<USER_VEHICLE> userVehicles = VehicleController.getUserVehicles();
        if (userVehicles != null) {
            for (USER_VEHICLE userVehicle : userVehicles) {
                boolean changed = false;
                for (ROUTE route : routes) {
                    if (route.getUV_ID() == userVehicle.getUV_ID()) {
                        changed = true;
                        break;
                    }
                }
                if (changed) {
                    new GetMaintainWithCycleTask(userVehicle).start();
                    // The protocol is uploaded only when the vehicle's own value is not valid and
                    // the locally saved one parses to a command with a non-zero number.
                    if (!SetProtocolCommand.isValidNumber(userVehicle.getProtocol())) {      // 没有这个值的时候获取一个
                        SetProtocolCommand protocol = SetProtocolCommand.fromNumber(VehicleConfig.getProtocol(appContext, userVehicle.getUV_ID()));
                        if (protocol != null) {
                            if (protocol.getNumber() != 0) {
                                LogHelper.write("upload UV_ATSP " + protocol.getCommand());

                                HashMap<String, Object> params = new HashMap<>();
                                params.put("UV_ATSP", protocol.getCommand());
                                (new UpdateUserVehicleTask2(userVehicle, params)).start();
                            }

                        }
                    }

                    // The supported-command string is uploaded only when the vehicle's field is
                    // null or empty and a stored value exists.
                    if (StringUtils.isNullOrEmpty(userVehicle.getUV_SUPPORT_COMMAND())) {
                        String r = CommonConfigStore.getUvSupportCommand(appContext, userVehicle.getUV_ID());
                        if (r != null) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("UV_SUPPORT_COMMAND", r);

                            (new UpdateUserVehicleTask2(userVehicle, params)).start();
                        }
                    }

                    (new VehicleConditionTask(userVehicle)).start();

                    // 这里更新最后停车时间
                    updateLastStayTime(userVehicle);

                    // 同步用户数据
                    UserStatus userStatus = new UserStatus();
                    userStatus.setVehicle(userVehicle);
                    userStatus.markRoute();
                    (new UserSyncTask2(userStatus)).start();

                    //车辆里程校正
                    if (RearviewController.isEnabled(appContext)) {
                        int atkmMile = CommonConfigStore.getAtkm(appContext, userVehicle.getUV_ID());
                        // Correction needs a positive stored atkm that is at least the current
                        // mileage: atkm 100 passes with current mileage 100 because 101 > 100, and
                        // fails with 101.
                        if (atkmMile > 0 && atkmMile + 1 > userVehicle.getUV_CURRENT_MILEAGE()) {
                            VehicleCorrectionTask.VehicleCorrectionParam param = new VehicleCorrectionTask.VehicleCorrectionParam();
                            param.setUserId(userVehicle.getU_ID());
                            param.setVehicleId(userVehicle.getUV_ID());
                            param.setMileage(atkmMile);
                            param.setAtkm(true);

                            new VehicleCorrectionTask(param).start();
                        }
                    }
                }
            }

            // 通知用户行程消息
            (new CreateRouteMessageTask(routes)).start();
            // 上传日志
            UploadLogTask uploadLogTask = new UploadLogTask();
            uploadLogTask.setFileMode(true);
            uploadLogTask.start();
            int userId = UserHelper.getUserId();
            (new UserInfoByUserIdTask(userId)).start();
        }
    }

    /**
     * pauseUpload passes false and resumeUpload passes true; RouteListLoader gets the flag
     * together with this manager.
     */
    private void runUploadTask(boolean includeSmallRoute) {
        new RouteListLoader(this, includeSmallRoute).execute();
    }

    final boolean tryEnqueueRoute(ROUTE route) {
        // A route is accepted only with a positive LR_ID, non-zero mileage and no positive R_ID.
        if (route != null && route.getLR_ID() > 0 && !route.isZeroMileage() && route.getR_ID() <= 0) {
            synchronized (this) {
                // 已在队列中或已上传成功的行程不再加入
                for (ROUTE pending : pendingRoutes) {
                    if (route.getLR_ID() == pending.getLR_ID()) return false;
                }
                for (ROUTE succeeded : succeededRoutes) {
                    if (route.getLR_ID() == succeeded.getLR_ID()) return false;
                }
                for (ROUTE failed : failedRoutes) {
                    if (route.getLR_ID() == failed.getLR_ID()) {
                        failedRoutes.remove(failed);
                        break;
                    }
                }

                pendingRoutes.add(route);

                // Size 1 means the queue was idle, so start events fire and the upload begins now;
                // otherwise the route waits for onUploadFinished and only the progress count is
                // refreshed.
                if (pendingRoutes.size() == 1) {
                    onUploadStart();
                    uploadRoute(route);
                } else {
                    showUploadNotification();
                }

                return true;
            }
        }

        return false;
    }

    private PendingIntent createContentIntent(ROUTE succeeded) {
        Intent intent = new Intent(appContext, ClassConfig.getMainActivity());
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and update the same
        // PendingIntent, which opens the main activity.
        return PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void showUploadNotification() {
        // With 1 failed, 2 succeeded and 3 pending, the text reads item 4 of 6.
        int total = failedRoutes.size() + succeededRoutes.size();
        int size = pendingRoutes.size() + total;
        if (size > 0) {
            NotificationCompat.Builder builder = NotificationHelper.createNotification(appContext, null, "上传行程", "正在上传第" + (total + 1) + "条行程，共" + size + "条");
            builder.setAutoCancel(false);
            Notification notification = builder.build();
            // NO_CLEAR stops the user from swiping progress away, and ONLY_ALERT_ONCE keeps
            // repeated updates to ID 10000 silent.
            notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONLY_ALERT_ONCE;
            NotificationHelper.getNotificationManager(appContext).notify(10000, notification);
        }
    }

    private void uploadRoute(ROUTE route) {
        showUploadNotification();

        (new RouteUploadTask(route)).start(new RouteUploadCallback(this, route));
    }

    private String getTitle() {
        return title;
    }

    private void onUploadStart() {
        // Start events fire only for the first route of a run, before anything has finished;
        // listeners are walked last to first, so a listener removing itself does not cause another
        // to be skipped.
        if (!pendingRoutes.isEmpty() && succeededRoutes.isEmpty() && failedRoutes.isEmpty()) {
            BroadcastSender.create(appContext).sendRouteUpload(null, "com.prirevan.gooddriver.ROUTE_UPLOAD_START");
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onUploadStart();
            }
        }
    }

    private void onUploadStop() {
        // Stop events fire only once nothing is pending, and the result counts are broadcast
        // before the stop action.
        if (pendingRoutes.isEmpty()) {
            BroadcastSender.create(appContext).sendRouteUploadResult(succeededRoutes.size(), failedRoutes.size());
            BroadcastSender.create(appContext).sendRouteUpload(null, "com.prirevan.gooddriver.ROUTE_UPLOAD_STOP");
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onUploadStop();
            }
        }
    }

    /**
     * The finished route must already be out of pendingRoutes when this is called, since the head
     * of the list is uploaded next. With no successes, the failure text is posted even if
     * failedRoutes is empty.
     */
    final void onUploadFinished() {
        if (!pendingRoutes.isEmpty()) {
            uploadRoute(pendingRoutes.get(0));
        } else {
            if (!succeededRoutes.isEmpty()) {
                ROUTE succeeded = succeededRoutes.get(succeededRoutes.size() - 1);
                //成功回调
                if (failedRoutes.isEmpty()) {
                    // 上传行程成功
                    NotificationCompat.Builder builder = NotificationHelper.createNotification(appContext, createContentIntent(succeeded), "行程上传成功", "上传行程成功，共" + succeededRoutes.size() + "条");
                    NotificationHelper.getNotificationManager(appContext).notify(10000, builder.build());
                } else {
                    // 上传行程成功xx条,失败xx条
                    NotificationCompat.Builder builder = NotificationHelper.createNotification(appContext, createContentIntent(succeeded), getTitle(), "上传行程成功" + succeededRoutes.size() + "条,失败" + failedRoutes.size() + "条");
                    NotificationHelper.getNotificationManager(appContext).notify(10000, builder.build());
                }
                // Vehicle and user follow-up tasks run only for routes that succeeded.
                uploadRoutes(succeededRoutes);
            } else {
                //失败回调
                // 上传行程失败，共xx条
                NotificationCompat.Builder builder = NotificationHelper.createNotification(appContext, null, getTitle(), "上传行程失败，共" + failedRoutes.size() + "条");
                NotificationHelper.getNotificationManager(appContext).notify(10000, builder.build());
            }

            // This must run before the lists are cleared so the broadcast carries this run's
            // totals.
            onUploadStop();

            failedRoutes.clear();
            succeededRoutes.clear();

            title = null;
            // Released last, so the next getInstance starts with empty lists.
            release(); //处理完毕，清除实例
        }
    }


    final List<RouteUploadListener> listeners;

    /**
     * Returns false when the route fails the guards or is already pending or succeeded.
     */
    public boolean addRoute(ROUTE route) {
        return tryEnqueueRoute(route);
    }

    public void pauseUpload() {
        runUploadTask(false);
    }

    public void resumeUpload() {
        runUploadTask(true);
    }

    /**
     * 行程上传回调
     */
    public interface RouteUploadListener {

        void onUploadStart();

        void onRouteQueued(ROUTE route);

        void onUploadStop();

        void onRouteUploading(ROUTE route);

        void onRouteSucceeded(ROUTE route);

        void onRouteFailed(ROUTE route);
    }
}
