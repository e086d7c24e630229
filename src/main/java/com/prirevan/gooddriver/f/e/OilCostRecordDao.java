package com.prirevan.gooddriver.f.e;

import com.prirevan.gooddriver.database2.OilCostHistoryDao;
import com.prirevan.gooddriver.g.c.FuelCostRecord;
import com.prirevan.gooddriver.g.c.FuelCostTotals;

import java.util.List;

/**
 * The stored refuellings.
 */
public class OilCostRecordDao {

    /** The vehicle's latest refuelling, or null. */
    public static FuelCostRecord getLastRecord(long userId, long vehicleId) {
        return FuelCostRecord.of(OilCostHistoryDao.getLastRecord(userId, vehicleId));
    }

    /** The refuelling with this local id, or null. */
    public static FuelCostRecord getRecordByLocalId(long userId, long vehicleId, long localId) {
        return FuelCostRecord.of(OilCostHistoryDao.getRecordByLocalId(userId, vehicleId, localId));
    }

    /** Stores the refuelling; returns its local id. */
    public static long addRecord(FuelCostRecord record) {
        return OilCostHistoryDao.addRecord(record);
    }

    /** The vehicle's totals over its uploaded refuellings, or null. */
    public static FuelCostTotals getOilSummary(int userId, int vehicleId) {
        return FuelCostTotals.of(OilCostHistoryDao.getUserOilSummary(userId, vehicleId));
    }

    /** The years that have refuellings. */
    public static List<Integer> getYearList(int userId, int vehicleId) {
        return OilCostHistoryDao.getYearList(userId, vehicleId);
    }
}
