/*
 * Posts an edited oil cost record. Only after the server returns a true result does it update the
 * local record and, when the record has one, its attached shoot row; any other reply leaves local
 * data unchanged and yields a null status.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.OilCostHistoryDao;
import com.prirevan.gooddriver.database2.OilCostShootDao;
import com.prirevan.gooddriver.capture.OilCostRecord;
import com.prirevan.gooddriver.net.callback.ApiResult;

public class UpdateOilCostHistoryTask extends ServiceTask {

    private OilCostRecord oilCost;

    public UpdateOilCostHistoryTask(OilCostRecord oilCost) {
        super("UserServices/UpdUserOilCostHistory");

        this.oilCost = oilCost;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        String json = postData(oilCost.toJson());

        if (ApiResult.isTrue(json)) {

            OilCostHistoryDao.updateRecord(oilCost);

            if (oilCost.getShoot() != null) {
                // 更新数据
                OilCostShootDao.update(oilCost.getShoot());
            }

            return TaskStatus.SUCCEED;
        }

        return null;
    }
}
