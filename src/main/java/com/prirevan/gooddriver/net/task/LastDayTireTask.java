/*
 * Fetches the last day's tyre-pressure records for a vehicle, caches the raw JSON in TireStore
 * under the vehicle id and exposes the parsed list.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.TireStore;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.data.tire.TirePressureRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.List;

public class LastDayTireTask extends ServiceTask {
    private int vehicleId;

    public LastDayTireTask(USER_VEHICLE vehicle) {
        // Path is user id, vehicle id and a trailing -1 from the vehicle object; the vehicle id is
        // also kept for caching.
        super("TireServices/GetLastDayTire/" + vehicle.getU_ID() + "/" + vehicle.getUV_ID() + "/-1");

        this.vehicleId = vehicle.getUV_ID();
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        final String data = getData();
        List<TirePressureRecord> records = JsonModel.parseList(data, TirePressureRecord.class);
        // Only a parsable reply is cached; otherwise the task returns null and the old cache
        // stays.
        if (records != null) {
            TireStore.saveTires(vehicleId, data);

            setParseResult(records);
            return TaskStatus.SUCCEED;
        }

        return null;
    }
}
