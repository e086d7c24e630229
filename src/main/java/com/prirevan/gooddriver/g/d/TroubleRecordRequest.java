package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.f.j.c.a.TroubleClearRecord;
import com.prirevan.gooddriver.json.drivesetting.record.VehicleChangeRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetClearHistoryListTask;

import java.util.List;

/**
 * Loads the first page of a vehicle's trouble code clearings from the server and stores it; the
 * answer is the list of clearings to show (null when the server sent none).
 */
public class TroubleRecordRequest extends GetClearHistoryListTask {

    public TroubleRecordRequest(USER_VEHICLE vehicle) {
        super(new ClearHistoryListParams().setVehicle(vehicle));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onTaskResult(TaskStatus status, Object parseResult) {
        super.onTaskResult(status, parseResult);
        if (status != TaskStatus.SUCCEED || !(parseResult instanceof List)) return;
        List<VehicleChangeRecord> records = (List<VehicleChangeRecord>) parseResult;
        if (records.isEmpty()) {
            setParseResult(null);
            return;
        }
        VehicleChangeRecord.sortByTimeDesc(records);
        setParseResult(TroubleClearRecord.of(records));
    }
}
