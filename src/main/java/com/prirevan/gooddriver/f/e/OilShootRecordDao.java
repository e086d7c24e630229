package com.prirevan.gooddriver.f.e;

import com.prirevan.gooddriver.database2.OilCostShootDao;
import com.prirevan.gooddriver.g.c.RefuelPhotoRecord;

import java.util.List;

/**
 * The stored picture refuellings.
 */
public class OilShootRecordDao {

    /** Stores the refuelling; returns its local id. */
    public static long addRecord(RefuelPhotoRecord record) {
        return OilCostShootDao.insert(record);
    }

    /** How many of the vehicle's picture refuellings are not synced yet. */
    public static int countUnsynced(int userId, int vehicleId) {
        return OilCostShootDao.countUnsynced(userId, vehicleId);
    }

    /** The vehicle's picture refuellings not synced yet. */
    public static List<RefuelPhotoRecord> listUnsynced(int userId, int vehicleId) {
        return RefuelPhotoRecord.of(OilCostShootDao.listUnsynced(userId, vehicleId));
    }
}
