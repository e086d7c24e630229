/*
 * Deletes an oil cost record together with its attached shoot and picture rows. A record whose
 * server id is 0 exists only locally, so it is removed without any request. Otherwise a GET
 * request is sent to the url built in the constructor, which carries the record id, user id and
 * vehicle id, and local rows are deleted only after the server returns a true result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.OilCostHistoryDao;
import com.prirevan.gooddriver.database2.OilCostShootDao;
import com.prirevan.gooddriver.database2.OilCostShootSlaveDao;
import com.prirevan.gooddriver.capture.OilCostRecord;
import com.prirevan.gooddriver.capture.RefuelRecord;
import com.prirevan.gooddriver.net.callback.ApiResult;

public class DeleteOilCostHistoryTask extends ServiceTask {

    private OilCostRecord oilCostHistory;

    public DeleteOilCostHistoryTask(OilCostRecord oilCostHistory) {
        // The url is fixed at construction, so the record's ids must already be set by then; for a
        // record with id 0 the url is built but never requested.
        super("OilCostService/DelUserOilCostHistory/" + oilCostHistory.getRecordId() + "/" + oilCostHistory.getUserId() + "/" + oilCostHistory.getUV_ID());

        this.oilCostHistory = oilCostHistory;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        if (oilCostHistory.getRecordId() == 0) {
            // 还未上传
            OilCostHistoryDao.deleteRecord(oilCostHistory.getLocalId());

            RefuelRecord localShoot = oilCostHistory.getShoot();
            if (localShoot != null) {
                OilCostShootDao.deleteByLocalId(localShoot.getSequenceId());
                OilCostShootSlaveDao.deleteByLocalId(localShoot.getSequenceId());
            }

            return TaskStatus.SUCCEED;
        }

        String json = getData();

        if (ApiResult.isTrue(json)) {

            OilCostHistoryDao.deleteRecord(oilCostHistory.getLocalId());

            RefuelRecord shoot = oilCostHistory.getShoot();
            if (shoot != null) { // 有照片要删除
                OilCostShootDao.deleteByLocalId(shoot.getSequenceId());

                OilCostShootSlaveDao.deleteByLocalId(shoot.getSequenceId());
            }

            return TaskStatus.SUCCEED;
        }

        return null;
    }

}
