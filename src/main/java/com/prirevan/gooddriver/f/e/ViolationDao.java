package com.prirevan.gooddriver.f.e;

import com.prirevan.gooddriver.database2.ViolationOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;

import java.util.List;

/**
 * The stored traffic violation queries of the user's vehicles.
 */
public class ViolationDao {

    public static List<USER_VEHICLE_VIOLATION> getViolationList() {
        return ViolationOperation.getVehicles();
    }
}
