/*
 * Moves one recorded route from a WifiDataReader into local files and reports it through a
 * TransferListener. transfer wraps the work in onStart and onStop and picks one of two paths. With
 * a reader, transferFiles reads the OBD, GPS and sometimes MPU files, writes their paths and
 * status into the LocalWifiIndex, saves it via WifiIndexTableOperation and hands it to
 * WifiFileDelete. Without a reader, notifyRouteOnly builds a ROUTE from paths already stored on
 * the index. Both paths report through onResult, where four null arguments mean failure.
 */
package com.prirevan.gooddriver.g.g.wifi;

import android.os.SystemClock;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.log.LogWrapper;
import com.prirevan.gooddriver.database.wifi.WifiIndexTableOperation;
import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.setting.vehicle.SwitchSettings;

import java.io.File;

public class WifiDataTransfer {

    /**
     * Its UV_ID and brand series are copied into every ROUTE built here; a null vehicle throws
     * inside the try blocks and is reported as an all-null result.
     */
    private USER_VEHICLE vehicle = null;

    private TransferListener listener = null;

    public WifiDataTransfer(USER_VEHICLE vehicle) {
        this.vehicle = vehicle;
    }

    private static void logInfo(String info) {
        LogWrapper.writeLog("WifiDataTransfer " + info);
    }

    private static void logError(String error) {
        LogWrapper.writeMessage("WifiDataTransfer " + error);
    }

    public void setListener(TransferListener listener) {
        this.listener = listener;
    }

    /**
     * 解析无效行程
     */
    void notifyRouteOnly(LocalWifiIndex localWifiIndex) {
        // Uses the OBD and GPS paths already saved on the index; new File throws
        // NullPointerException for a null path, which the catch turns into an all-null result. The
        // MPU path is optional and stays null when absent.
        try {
            ROUTE route = new ROUTE();

            route.setU_ID(UserHelper.getUserId());
            route.setUV_ID(vehicle.getUV_ID());
            route.setLR_ID(localWifiIndex.getRouteId());
            route.setLR_TYPE(2);
            route.setUV_BRAND_SERIES(vehicle.getBrandSeries());

            File datFile = new File(localWifiIndex.getObdPath());
            File gpsFile = new File(localWifiIndex.getGpsPath());

            String mpuFilePath = localWifiIndex.getMpuPath();
            File mpuFile = null;
            if (mpuFilePath != null)
                mpuFile = new File(mpuFilePath);

            if (listener != null) {
                listener.onResult(route, datFile, gpsFile, mpuFile);
            }
        } catch (Exception e) {
            logError("解析无效行程时异常，" + e.getMessage());
            if (listener != null)
                listener.onResult(null, null, null, null);
        }
    }

    /**
     * Reads files in a fixed order, OBD then GPS then MPU; a null from readFile at any step
     * reports an all-null result and returns, leaving earlier status and path fields set on the
     * index in memory but not saved.
     */
    private void transferFiles(LocalWifiIndex localWifiIndex, WifiDataReader fileManager, WifiFileDelete fileDeal) {
        try {
            ROUTE route = new ROUTE();

            route.setLR_ID(localWifiIndex.getRouteId());
            route.setUV_ID(vehicle.getUV_ID());
            route.setU_ID(UserHelper.getUserId());
            route.setLR_TYPE(2);
            route.setUV_BRAND_SERIES(vehicle.getBrandSeries());

            // allTime measures the whole transfer; fileTime is reset before each file and then
            // holds that file's elapsed milliseconds.
            long allTime = SystemClock.elapsedRealtime();
            long fileTime = SystemClock.elapsedRealtime();
            String date = localWifiIndex.getIndexDate();
            String time = localWifiIndex.getIndexTime();

            //  传输OBD文件
            logError("开始传输OBD文件");
            File datFile = fileManager.readFile(date, time, 3);
            if (datFile == null) {
                if (listener != null)
                    listener.onResult(null, null, null, null);
                return;
            }

            localWifiIndex.setObdStatus(1);
            localWifiIndex.setObdPath(datFile.getAbsolutePath());

            fileTime = SystemClock.elapsedRealtime() - fileTime;
            logError("传输OBD结束，耗时" + fileTime + "毫秒");

            //  传输GPS文件
            logError("开始传输GPS文件");
            fileTime = SystemClock.elapsedRealtime();

            File gpsFile = fileManager.readFile(date, time, 4);
            if (gpsFile == null) {
                if (listener != null)
                    listener.onResult(null, null, null, null);
                return;
            }

            localWifiIndex.setGpsStatus(1);
            localWifiIndex.setGpsPath(gpsFile.getAbsolutePath());

            fileTime = SystemClock.elapsedRealtime() - fileTime;
            logError("传输GPS结束，耗时" + fileTime + "毫秒");

            File mpuFile = null;//    MPU文件

            // When isMuted returns false, the MPU read is skipped: the index is saved with only
            // OBD and GPS marked, the route is deleted from the source and mpuFile is reported as
            // null.
            SwitchSettings settings = SwitchSettings.load(MainApp.mainApp, vehicle);
            if (!settings.isMuted()) {

                WifiIndexTableOperation.updateItem(localWifiIndex);
                fileDeal.deleteRoute(localWifiIndex);

                if (listener != null) {
                    listener.onResult(route, datFile, gpsFile, mpuFile);
                }
                return;
            }

            //  传输MPU文件
            logError("开始传输MPU文件");
            fileTime = SystemClock.elapsedRealtime();

            mpuFile = fileManager.readFile(date, time, 5);
            if (mpuFile == null) {
                if (listener != null)
                    listener.onResult(null, null, null, null);
                return;
            }

            localWifiIndex.setMpuStatus(1);
            localWifiIndex.setMpuPath(mpuFile.getAbsolutePath());

            // Saved before deleteRoute so the local row already holds all three local paths when
            // the source copy is removed.
            WifiIndexTableOperation.updateItem(localWifiIndex);

            fileTime = SystemClock.elapsedRealtime() - fileTime;
            logError("传输MPU结束，耗时" + fileTime + "毫秒");

            allTime = SystemClock.elapsedRealtime() - allTime;
            logError("行程" + localWifiIndex.getRouteId() + "传输结束，耗时" + allTime + "毫秒");

            fileDeal.deleteRoute(localWifiIndex);//  尝试删除WiFi数据盒中的行程文件
            if (listener != null) {
                listener.onResult(route, datFile, gpsFile, mpuFile);
            }
        } catch (Exception e) {
            // Exceptions from any step, such as a null vehicle, are reported as an all-null
            // result; fields already set on the index stay in memory.
            logError("传输DAT文件异常，" + e.getMessage());
            if (listener != null)
                listener.onResult(null, null, null, null);
        }
    }

    public void transfer(LocalWifiIndex localWifiIndex, WifiDataReader fileManager, WifiFileDelete fileDeal) {
        logInfo("start");
        if (listener != null)
            listener.onStart();

        // Without a reader no files can be fetched, so only the stored paths are reported.
        if (fileManager != null)
            transferFiles(localWifiIndex, fileManager, fileDeal);
        else
            notifyRouteOnly(localWifiIndex);

        if (listener != null)
            listener.onStop();
        logInfo("stop");
    }

    /**
     * onStart and onStop wrap one transfer; onResult carries the ROUTE and local files, or four
     * nulls on failure, and mpuFile may be null on success.
     */
    public interface TransferListener {

        void onStart();

        void onResult(ROUTE route, File datFile, File gpsFile, File mpuFile);

        void onStop();
    }

}
