/*
 * Removes a transferred route's index entries from a WifiDataReader source while tracking which
 * routes are still pending. deleteRoute wraps deleteRouteAndIndex in onStartRun and onStopRun. The
 * per-time index is requested for deletion first, and the per-date index only when no remaining
 * pending record shares that date. Callers should supply the pending list with setPendingRecords
 * first.
 */
package com.prirevan.gooddriver.g.g.wifi;

import com.prirevan.gooddriver.localwifi.bean.LocalWifiIndex;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.tool.NoOpLogger;

import java.util.ArrayList;

public class WifiFileDelete {

    private WifiDataReader fileManager = null;

    /**
     * Holds its own list; setPendingRecords clears it and copies the caller's entries in, so later
     * changes to the caller's list are not seen here.
     */
    private ArrayList<LocalWifiIndex> pendingRecords = null;

    private DeleteListener listener = null;

    public WifiFileDelete(WifiDataReader fileManager) {
        this.fileManager = fileManager;
        pendingRecords = new ArrayList<>();
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    private void deleteRouteAndIndex(LocalWifiIndex localWifiIndex) {
        NoOpLogger.log("删除了时间索引，但没有删除日期索引???");

        boolean needDeleteDateIndex = true;
        LocalWifiIndex deletedRouteIndex = null;
        try {
            //  删除时间索引
            fileManager.sendRequestPair(localWifiIndex.getIndexDate(), localWifiIndex.getIndexTime());
            // Only the first record matching both date and time is removed; the loop breaks right
            // after remove, so the shifted indexes are never visited.
            for (int i = 0; i < pendingRecords.size(); i++) {
                LocalWifiIndex pendingIndex = pendingRecords.get(i);
                if (!pendingIndex.getIndexDate().equals(localWifiIndex.getIndexDate())) continue;
                if (!pendingIndex.getIndexTime().equals(localWifiIndex.getIndexTime())) continue;

                //  删除与该行程相同日期与时间的索引记录
                deletedRouteIndex = pendingRecords.remove(i);
                break;
            }

            //  还有其他待处理的行程时，不删除日期索引记录
            for (LocalWifiIndex pendingIndex : pendingRecords) {
                if (pendingIndex.getIndexDate().equals(localWifiIndex.getIndexDate())) {
                    needDeleteDateIndex = false;
                    break;
                }
            }
            // Example: pending holds two routes on date D; deleting the first leaves the other on
            // D, so the date index is kept, and deleting the second then sends the date request.
            if (needDeleteDateIndex) {
                fileManager.sendRequest(localWifiIndex.getIndexDate());
            }
        } catch (Exception e) {
            LogHelper.d("WifiFileDelete", "删除文件异常：" + e.getMessage());
        }
        // Reached even after an exception, in which case deletedRouteIndex may be null.
        if (listener != null) listener.onDeleted(deletedRouteIndex);
    }

    public void deleteRoute(LocalWifiIndex localWifiIndex) {
        LogHelper.d("WifiFileDelete", "start");
        if (listener != null) {
            listener.onStartRun();
        }

        deleteRouteAndIndex(localWifiIndex);

        if (listener != null) {
            listener.onStopRun();
        }
        LogHelper.d("WifiFileDelete", "stop");
    }

    public void setPendingRecords(ArrayList<LocalWifiIndex> pendingRecords) {
        this.pendingRecords.clear();
        this.pendingRecords.addAll(pendingRecords);
    }

    public interface DeleteListener {

        void onStartRun();

        /**
         * 删除之后回调
         *
         * @param deletedRouteIndex 删除的行程所对应的索引，没有删除则为null
         */
        void onDeleted(LocalWifiIndex deletedRouteIndex);

        void onStopRun();

    }

}
