/*
 * Builds the list of routes still to fetch from a WifiDataReader for one vehicle and reports it
 * through an IndexListener. load wraps loadIndexList in onStart and onStop. The reader's trip days
 * are flattened into LocalWifiIndex entries. Short segments, and routes already recorded as
 * transferred in WifiIndexTableOperation, are dropped, and the rest are sorted latest first. The
 * remaining count is stored in CommonConfigStore and broadcast before the listener gets onResult
 * or onEmpty.
 */
package com.prirevan.gooddriver.g.g.wifi;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.log.LogWrapper;
import com.prirevan.gooddriver.feature.record.wifi.bean.TripDay;
import com.prirevan.gooddriver.feature.record.wifi.bean.TripSegment;
import com.prirevan.gooddriver.database.wifi.WifiIndexTableOperation;
import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.tool.BroadcastUtil;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiIndexList {

    private Context context = null;
    private USER_VEHICLE vehicle = null;
    private IndexListener listener = null;

    public WifiIndexList(Context context, USER_VEHICLE vehicle) {
        this.context = context;
        this.vehicle = vehicle;
    }

    private static void logInfo(String info) {
        LogWrapper.writeLog("WifiIndexList " + info);
    }

    private static void logError(String error) {
        LogWrapper.writeMessage("WifiIndexList " + error);
    }

    public void setListener(IndexListener listener) {
        this.listener = listener;
    }

    private void loadIndexList(WifiDataReader fileManager) {
        try {
            List<TripDay> tripDayList = fileManager.readRouteList();
            // A null list and an empty list both end in onEmpty without storing or broadcasting a
            // count.
            if (tripDayList == null) {
                logError("获取行程列表为空");
                if (listener != null)
                    listener.onEmpty();
                return;
            }
            if (tripDayList.isEmpty()) {
                logError("盒子中无索引记录");
                if (listener != null)
                    listener.onEmpty();
                return;
            }
            ArrayList<LocalWifiIndex> localWifiIndexList = new ArrayList<LocalWifiIndex>();
            for (TripDay tripDay : tripDayList) {
                if (tripDay.getTrips() == null || tripDay.getTrips().isEmpty()) continue;
                for (TripSegment tripSegment : tripDay.getTrips()) {
                    // Segments with a duration under 1000*60*4 = 240000 are skipped and never
                    // counted as left to upload.
                    if (tripSegment.getDuration() < 1000 * 60 * 4) continue;
                    LocalWifiIndex localWifiIndex = new LocalWifiIndex();
                    localWifiIndex.setUV_ID(vehicle.getUV_ID());
                    // The start date and start clock become the route key used below for
                    // de-duplication and later by WifiFileDelete to match and delete the route.
                    localWifiIndex.setIndexDate(tripSegment.getStartDate());
                    localWifiIndex.setIndexEndDate(tripSegment.getEndDate());
                    localWifiIndex.setIndexTime(tripSegment.getStartClock());
                    localWifiIndex.setIndexEndTime(tripSegment.getEndClock());
                    // RealTime is parsed from the start time, but the sort reads the local start
                    // stored as ShowStartTime instead.
                    localWifiIndex.setRealTime(DateUtils.parseDateWithPattern(tripSegment.getStartTime(), "yyyyMMddHHmmss"));
                    localWifiIndex.setAdjustStartTime(tripSegment.getStartTime());
                    localWifiIndex.setAdjustEndTime(tripSegment.getEndTime());
                    localWifiIndex.setShowStartTime(tripSegment.getLocalStart());

                    localWifiIndex.setShowEndTime(tripSegment.getLocalEnd());
                    localWifiIndex.setRouteTime(tripSegment.getDuration());
                    localWifiIndexList.add(localWifiIndex);
                }
            }

            List<LocalWifiIndex> localCache = WifiIndexTableOperation.getTransferSucceedList(vehicle.getUV_ID());

            if (localCache != null && !localCache.isEmpty()) {
                int cacheCount = localCache.size();
                // Walking backwards means remove(i) only shifts entries already checked, so no
                // entry is skipped.
                int indexCount = localWifiIndexList.size() - 1;
                for (int i = indexCount; i >= 0; i--) {
                    LocalWifiIndex localWifiIndex = localWifiIndexList.get(i);
                    for (int j = cacheCount - 1; j >= 0; j--) {
                        // A route matches a cached transferred one when both index date and index
                        // time are equal; one match is enough to drop it.
                        if (localWifiIndex.getIndexDate().equals(localCache.get(j).getIndexDate()) && localWifiIndex.getIndexTime().equals(localCache.get(j).getIndexTime())) {//相等就移除，就不让其上传
                            localWifiIndexList.remove(i);
                            break;
                        }
                    }
                }
            }
            Collections.sort(localWifiIndexList, new RouteTimeComparator());

            // The count is saved and broadcast even when it is zero, so receivers of the broadcast
            // also learn that the queue is empty.
            CommonConfigStore.setLeftRouteUpload(context, vehicle.getUV_ID(), localWifiIndexList.size());
            Intent intent = new Intent("com.prirevan.gooddriver.ACTION_WIFI_UPLOAD_ROUTE_LEFT");
            intent.putExtra("EXTRA_ROUTE_LEFT_KEY", localWifiIndexList.size());
            BroadcastUtil.sendBroadcast(context, intent);

            if (localWifiIndexList.isEmpty()) {
                logError("与本地索引表匹配后，没有待同步的行程数据");

                if (listener != null) listener.onEmpty();
                return;
            }

            logError("获取行程列表成功，一共" + localWifiIndexList.size() + "条行程");

            if (listener != null) listener.onResult(localWifiIndexList);
        } catch (Exception e) {
            // Any exception, including one from a null reader or vehicle, ends in onFailed; load
            // still sends onStop afterwards.
            logError("获取行程列表异常，" + e.getMessage());
            if (listener != null) listener.onFailed();
        }
    }

    public void load(WifiDataReader fileManager) {
        logInfo("start");
        if (listener != null)
            listener.onStart();

        loadIndexList(fileManager);

        if (listener != null)
            listener.onStop();
        logInfo("stop");
    }

    public interface IndexListener {

        void onStart();

        void onResult(ArrayList<LocalWifiIndex> localWifiIndexList);

        void onEmpty();

        void onFailed();

        void onStop();

    }

}
