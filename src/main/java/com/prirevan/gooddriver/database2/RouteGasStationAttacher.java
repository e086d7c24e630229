/*
 * Loads one vehicle's trip summaries for a year and month and attaches to each fuel-cost item its
 * refuel record and that record's pictures. Items whose record id is 0 are matched through local
 * ids. They are dropped when no local refuel record exists or when it does not have exactly two
 * pictures. Other items are looked up by record id and kept even when nothing matches. Items to
 * drop are collected per summary and removed after that summary's loop.
 */
package com.prirevan.gooddriver.database2;

import com.prirevan.gooddriver.capture.OilCostRecord;
import com.prirevan.gooddriver.capture.RefuelPicture;
import com.prirevan.gooddriver.capture.RefuelRecord;
import com.prirevan.gooddriver.capture.TripSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程—加油信息关联
 *
 */
public class RouteGasStationAttacher
{

    public static List<TripSummary> attachGasStations(int vehicleId, int year, int month)
    {
        List<TripSummary> tripSummaries = OilCostHistoryDao.getRecordYearSummary(vehicleId, year, month);
        // A null or empty result is passed back unchanged, so callers must handle both.
        if (tripSummaries == null || tripSummaries.isEmpty())
            return tripSummaries;

        for (TripSummary tripSummary : tripSummaries)
        {
            // Removing items inside the for-each below can throw ConcurrentModificationException,
            // so removals wait until the loop ends.
            List<OilCostRecord> removeOilRecords = new ArrayList<>();
            for (OilCostRecord oilCostRecord : tripSummary.getItems())
            {
                RefuelRecord refuelRecord;
                List<RefuelPicture> refuelPictures;
                if (oilCostRecord.getRecordId() == 0)
                {
                    refuelRecord = OilCostShootDao.findByLocalHeadId(oilCostRecord.getLocalId());
                    // 没有本地加油信息，移除此次加油记录
                    if (refuelRecord == null)
                    {
                        removeOilRecords.add(oilCostRecord);
                        continue;
                    }
                    refuelPictures = OilCostShootSlaveDao.findByLocalId(refuelRecord.getSequenceId());
                    // 图片不是两张，移除此次加油记录
                    if (refuelPictures == null || refuelPictures.size() != 2)
                    {
                        removeOilRecords.add(oilCostRecord);
                        continue;
                    }
                } else
                {
                    refuelRecord = OilCostShootDao.findByHeadId(oilCostRecord.getRecordId());
                    // 没有加油信息，保留此次加油记录
                    if (refuelRecord == null)
                        continue;
                    // This picture list is attached without a count check, so it may be null or of
                    // any size.
                    refuelPictures = OilCostShootSlaveDao.findByOilCostShootId(refuelRecord.getRecordId());
                }
                refuelRecord.setChildren(refuelPictures);
                oilCostRecord.setShoot(refuelRecord);
            }
            tripSummary.getItems().removeAll(removeOilRecords);
        }
        return tripSummaries;
    }

}
