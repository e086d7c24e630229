package com.prirevan.gooddriver.f.e;

import com.prirevan.gooddriver.database2.UserMaintainDatabaseOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;

import java.util.List;

/**
 * The stored maintenance records.
 */
public class MaintainRecordDao {

    /** The vehicle's maintenance records with their items and pictures. */
    public static List<USER_VEHICLE_MAINTAIN> getRecordsWithDetail(int vehicleId) {
        return UserMaintainDatabaseOperation.getRecordsWithDetail(vehicleId);
    }
}
