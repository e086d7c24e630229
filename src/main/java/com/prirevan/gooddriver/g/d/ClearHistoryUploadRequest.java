package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.json.drivesetting.record.VehicleChangeRecord;
import com.prirevan.gooddriver.model.bean.USER_CLEAR_HISTORY;
import com.prirevan.gooddriver.net.task.AddClearHistoryTask;

/**
 * Uploads a stored trouble code clearing; the server's id is then written to the stored record.
 */
public class ClearHistoryUploadRequest extends AddClearHistoryTask {

    public ClearHistoryUploadRequest(USER_CLEAR_HISTORY history) {
        super(toRecord(history));
    }

    private static VehicleChangeRecord toRecord(USER_CLEAR_HISTORY history) {
        VehicleChangeRecord record = new VehicleChangeRecord();
        record.setLastRecordId(history.getID());
        record.setRecordId(history.getUCH_ID());
        record.setUserId(history.getU_ID());
        record.setVehicleId(history.getUV_ID());
        record.setDvnId(history.getDVN_ID());
        record.setChangeTime(history.getUCH_TIME());
        record.setBefore(history.getUCH_BEFORE());
        record.setAfter(history.getUCH_AFTER());
        return record;
    }
}
