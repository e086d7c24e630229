package com.prirevan.gooddriver.f.j.c;

import com.prirevan.gooddriver.cache.trouble.ClearHistoryManager;
import com.prirevan.gooddriver.f.j.c.a.TroubleClearRecord;
import com.prirevan.gooddriver.json.drivesetting.record.VehicleChangeRecord;
import com.prirevan.gooddriver.model.bean.USER_CLEAR_HISTORY;

import java.util.ArrayList;
import java.util.List;

/**
 * The trouble code clearings stored for a vehicle.
 */
public class TroubleCodeDao {

    /** All clearings of the vehicle, newest first; null when the store cannot be read. */
    public static List<TroubleClearRecord> getClearRecords(int vehicleId) {
        List<VehicleChangeRecord> list = ClearHistoryManager.getHistoryList(vehicleId);
        if (list != null) VehicleChangeRecord.sortByTimeDesc(list);
        return TroubleClearRecord.of(list);
    }

    /** The clearings of the vehicle that the server has not received yet (no server id). */
    public static List<USER_CLEAR_HISTORY> getClearHistories(int vehicleId) {
        List<VehicleChangeRecord> list = ClearHistoryManager.getHistoryList(vehicleId);
        if (list == null) return null;
        List<USER_CLEAR_HISTORY> result = new ArrayList<>();
        for (VehicleChangeRecord record : list) {
            if (record.hasPreviousRecord()) continue;
            USER_CLEAR_HISTORY history = new USER_CLEAR_HISTORY();
            history.setID(record.getLastRecordId());
            history.setUCH_ID(record.getRecordId());
            history.setU_ID(record.getUserId());
            history.setUV_ID(record.getUV_ID());
            history.setDVN_ID(record.getDvnId());
            history.setUCH_TIME(record.getChangeTime());
            history.setUCH_BEFORE(record.getBefore());
            history.setUCH_AFTER(record.getAfter());
            history.setUPLOAD(false);
            result.add(history);
        }
        return result;
    }
}
