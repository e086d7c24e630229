/*
 * Fetches a vehicle's best performance record from the server and stores the raw JSON. It then
 * merges locally computed best data into the parsed record before setting it as the result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.cache.user.PerformStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_BESTRECORD;
import com.prirevan.gooddriver.session.JsonListParser;

public class BestPerformTask extends ServiceTask {

    public BestPerformTask(USER_VEHICLE vehicle) {
        // The path carries the vehicle's user id followed by a fixed trailing 0.
        super("UserServices/GetBestUserVehiclePerform/" + vehicle.getU_ID() + "/" + 0);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = getData();
        USER_VEHICLE_PERFORM_BESTRECORD bestRecord = JsonListParser.parseObject(data, USER_VEHICLE_PERFORM_BESTRECORD.class);
        if (bestRecord != null) {
            // The raw server JSON is stored before the merge below, so the saved copy holds only
            // the server's fields.
            PerformStore.saveBestRecord(bestRecord.getUV_ID(), data);

            USER_VEHICLE_PERFORM_BESTRECORD.setBestData(bestRecord, VehiclePerformRecordTableOperation.getBestData(bestRecord.getUV_ID()));

            setParseResult(bestRecord);
            return TaskStatus.SUCCEED;
        }

        return null;
    }

}
