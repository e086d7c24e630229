/*
 * Runs a manual sync of recorded trips over a Wi-Fi connection to a device. doSync first resets
 * the shared counters and lists. It then registers each trip in the database and clears that
 * trip's old OBD, GPS and sensor rows. Next it transfers the trips one by one, reporting progress
 * and a falling time estimate to the listener. Analysis of each trip's gps, mpu and obd files runs
 * on a two-thread pool. Helper listeners are constructed with this controller and can reach its
 * package-private fields. At the end the pool is shut down and the connection is closed.
 */
package com.prirevan.gooddriver.g.g.wifi;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.prirevan.gooddriver.net.api.VehicleDatabase;
import com.prirevan.gooddriver.database.driving.DrivingDeviceSensorDatabaseOperation;
import com.prirevan.gooddriver.database.driving.DrivingGpsDatabase;
import com.prirevan.gooddriver.database.driving.DrivingObdDatabase;
import com.prirevan.gooddriver.database.driving.DrivingRouteDatabase;
import com.prirevan.gooddriver.database.wifi.WifiIndexTableOperation;
import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.broadcast.BroadcastSender;
import com.prirevan.gooddriver.log.LogWrapper;
import com.prirevan.gooddriver.device.box.wifi.connect.Connection;
import com.prirevan.gooddriver.setting.vehicle.SwitchSettings;
import com.prirevan.gooddriver.tool.BroadcastUtil;
import com.prirevan.gooddriver.util.CrashHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WifiUploadController {
    private SwitchSettings syncHelper;
    Connection host;                            // 主机
    USER_VEHICLE vehicle;                        // 车辆
    private WifiDataReader uploader;            // 链接
    private WifiFileDelete deleter;             // 删除器
    private final List<LocalWifiIndex> routes;   // 所有行程
    final List<LocalWifiIndex> savedRoutes = new ArrayList<>();// 成功保存到数据库的行程
    private ExecutorService executor;           // 解析保存的服务
    int failCount = 0, successCount = 0;        // 成功、失败的个数
    long totalTime = 0;                         // 应传输的行程总时长
    long uploadTime = 0;                        // 已传输的行程总时长
    UploadListener listener = null;             // 监听

    /**
     * The host must be non-null because its context is read here. The deleter wraps the same
     * reader, so deletions use the same connection as transfers.
     */
    public WifiUploadController(USER_VEHICLE vehicle, Connection client) {
        host = null;
        uploader = null;
        deleter = null;
        this.executor = null;
        this.routes = new ArrayList<>();
        this.vehicle = vehicle;
        this.host = client;
        this.syncHelper = SwitchSettings.load(host.getContext(), this.vehicle);
        this.uploader = new WifiDataReader(client);
        this.executor = Executors.newFixedThreadPool(2);
        uploader.setProgressListener(new UploadProgressListener(this));
        deleter = new WifiFileDelete(uploader);
        deleter.setListener(new LocalDeleteListener(this));
    }

    // 完成一条行程分析后
    void onRouteSaved(ROUTE route) {
        // Called once a trip has been analysed and stored, and announces the change with two
        // broadcasts. It reads the last entry of savedRoutes, so at least one trip must already be
        // recorded there.
        log("当前已传输成功" + successCount + "条，失败" + failCount + "条，应传输共" + routes.size() + "条");
        int routeId = route.getLR_ID();
        log("行程id=" + routeId + "保存成功，当前最后一条传输成功的行程id=" + savedRoutes.get(savedRoutes.size() - 1).getRouteId());
        BroadcastUtil.sendBroadcastAction(host.getContext(), "com.prirevan.gooddriver.ACTION_WIFI_UPLOAD_ANALYSE_CHANGED");
        BroadcastSender.create(host.getContext()).sendRouteDataChanged(null, "com.prirevan.gooddriver.ROUTE_NEW");
        // The pool is shut down only when every trip has a success or failure counted and the trip
        // just saved is the last one in savedRoutes. Shutdown still lets analyses that are already
        // queued finish.
        if (successCount + failCount == routes.size() && route.getLR_ID() == savedRoutes.get(savedRoutes.size() - 1).getRouteId()) {
            log("最后一条行程保存数据库成功");
            executor.shutdown();
        }
    }

    /**
     * The executor calls the Thread's run method on a pool thread instead of starting the Thread
     * itself. At most two analyses therefore run at once, and the rest queue. After the pool is
     * shut down, the executor rejects new tasks.
     */
    final void startRouteUpload(ROUTE route, File gps, File mpu, File obd) {
        RouteAnalyser analyser = new RouteAnalyser(vehicle, gps, mpu, obd, route);
        analyser.setListener(new RouteAnalyseListener(this));
        Thread analyseThread = new Thread(new AnalyseTaskRunnable(this,
                route, analyser));
        executor.execute(analyseThread);
    }

    static void log(String msg) {
        LogWrapper.writeMessage("WifiController " + msg);
    }

    /**
     * Runs on the caller's thread from setup through to closing the connection. Counters and lists
     * left from any earlier run are reset first.
     */
    private void doSync(ArrayList<LocalWifiIndex> deleteRouteList, ArrayList<LocalWifiIndex> uploadRouteList) {
        failCount = 0;
        successCount = 0;
        totalTime = 0;
        uploadTime = 0;
        savedRoutes.clear();
        routes.clear();
        routes.addAll(uploadRouteList);
        deleter.setPendingRecords(deleteRouteList);
        // The reader's scale factor follows the same muted flag that chooses the time formula
        // below.
        uploader.setScaleFactor(syncHelper.isMuted());
        long startTime = SystemClock.elapsedRealtime();
        for (LocalWifiIndex item : routes) {
            if (!syncHelper.isMuted()) {
                // The per-trip estimate with the flag off is 8000 + 0.54 × trip time, so a trip
                // time of 10000 gives 13400. With the flag on it is trip time + 12000, giving
                // 22000. The compound assignment truncates the double to a long.
                totalTime += (8000 + item.getRouteTime() * 0.54);
            } else {
                totalTime += item.getRouteTime() + 12000L;
            }
            //write route in
            VehicleDatabase db = VehicleDatabase.getInstance();
            SQLiteDatabase sqlDb = null;
            try {
                // A non-positive id means the trip has no route row yet. A row is inserted from
                // the vehicle's fields, and its id is stored on the index item before the item is
                // saved.
                if (item.getRouteId() <= 0) {
                    item.setRouteId(
                            DrivingRouteDatabase.insertRoute(vehicle.getU_ID(),
                                    vehicle.getUV_ID(), vehicle.getDVN_PL(),
                                    vehicle.getUV_GAS())
                    );
                }
                WifiIndexTableOperation.addOrUpdateItem(item);//这里也插入数据库了
                // The database is locked while this trip's old OBD, GPS and sensor rows are
                // deleted, so data transferred again under the same id does not add to earlier
                // rows.
                db.lock();
                sqlDb = db.getWritableDatabase();
                DrivingObdDatabase.deleteObdData(sqlDb, item.getRouteId());
                DrivingGpsDatabase.deleteGpsData(sqlDb, item.getRouteId());
                DrivingDeviceSensorDatabaseOperation.deleteByLrId(sqlDb, item.getRouteId());
            } catch (Exception e) {
                log(CrashHandler.getStackTrace(e));
            } finally {
                // Unlocking in finally means the lock is released even after an error.
                if (sqlDb != null) sqlDb.close();
                db.unlock();
            }
        }
        // left starts at the full estimate. Each transferred trip subtracts the same amount it
        // added, so the estimate falls to zero after the last trip.
        long left = totalTime;
        if (listener != null) listener.onUploadTotalTime(left);
        try {
            for (LocalWifiIndex item : routes) {
                // indexOf scans the list and returns the position of the first equal entry.
                log("正在传输第" + (routes.indexOf(item) + 1) + "条行程，一共" + routes.size() + "条");
                if (listener != null) {
                    listener.onUploadProgress(routes.indexOf(item), routes.size());
                }
                WifiDataTransfer transfer = new WifiDataTransfer(vehicle);
                transfer.setListener(new RouteLeftListener(this, item));
                transfer.transfer(item, uploader, deleter);
                if (syncHelper.isMuted()) {
                    left -= item.getRouteTime() + 12000L;
                } else {
                    left -= (8000 + item.getRouteTime() * 0.54);
                }
                if (listener != null) listener.onUploadEstimateTime(left);
            }
        } catch (Exception e) {
            log(e.getMessage());
        }
        // An empty upload list counts as success with a count of zero. Otherwise the stored count
        // of remaining trips for this vehicle is reset to 0 and announced by broadcast.
        if (successCount == routes.size()) {
            log("上传成功" + successCount + "个");
            if (listener != null) listener.onUploadSucceed(successCount);
        } else {
            log("上传成功" + successCount + "个，上传异常" + failCount + "个");
            CommonConfigStore.setLeftRouteUpload(host.getContext(), vehicle.getUV_ID(), 0);
            Intent intent = new Intent("com.prirevan.gooddriver.ACTION_WIFI_UPLOAD_ROUTE_LEFT");
            intent.putExtra("EXTRA_ROUTE_LEFT_KEY", 0);
            BroadcastUtil.sendBroadcast(host.getContext(), intent);
            if (listener != null) listener.onUploadException(successCount, failCount);
        }
        BroadcastSender.create(host.getContext()).sendRouteDataChanged(null, "com.prirevan.gooddriver.ROUTE_NEW");
        if (listener != null) listener.onStopRun();
        // finish task
        // Lets analyses already queued finish, then lets the pool threads end.
        executor.shutdown();
        // The connection is closed only after every transfer has returned.
        host.close();
        long end = SystemClock.elapsedRealtime();
        log("传输全程总时长" + (end - startTime) + "毫秒");
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the caller's thread. The whole list is passed to the deleter as pending, and then
     * each record is deleted in order.
     */
    public void deleteLocal(ArrayList<LocalWifiIndex> records) {
        if (listener != null) listener.onLocalDeleteStart();
        deleter.setPendingRecords(records);
        for (LocalWifiIndex record : records) {
            deleter.deleteRoute(record);
        }
        if (listener != null) listener.onLocalDeleteStop();
    }

    /**
     * Does not return until doSync has finished its transfers and closed the connection.
     */
    public void startManualSync(ArrayList<LocalWifiIndex> deleteRouteList, ArrayList<LocalWifiIndex> uploadRouteList) {
        log("开始手动同步行程数据");
        if (listener != null) listener.onStartRun();
        doSync(deleteRouteList, uploadRouteList);
    }

    /**
     * During doSync the callbacks arrive in this order: onStartRun, then onUploadTotalTime, then
     * onUploadProgress(position, total) and onUploadEstimateTime once per trip, then either
     * onUploadSucceed or onUploadException, and finally onStopRun.
     */
    public interface UploadListener {
        void onStartRun();                      // 开启同步

        void onUploadProgress(int progress);

        void onUploadProgress(int position, int total);

        void onUploadEstimateTime(long time);   // 估计完成时间

        void onUploadTotalTime(long time);

        void onUploadSucceed(int count);        // 上传成功

        void onUploadException(int succeed, int error); // 上传错误

        void onStopRun();                       // 结束上传

        void onLocalDeleteStart();

        void onLocalDeleteResult(LocalWifiIndex route);

        void onLocalDeleteStop();
    }
}
