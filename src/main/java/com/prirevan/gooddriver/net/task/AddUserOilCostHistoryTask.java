/*
 * Posts a new oil cost record to the server and, when the reply parses as a positive id, stores
 * that id on the record and saves the record locally; any other reply yields a null status.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.OilCostHistoryDao;
import com.prirevan.gooddriver.capture.OilCostRecord;

public class AddUserOilCostHistoryTask extends ServiceTask {

    private OilCostRecord oilCost;

    public AddUserOilCostHistoryTask(OilCostRecord oilCost) {
        super("UserServices/AddUserOilCostHistoryInt");

        this.oilCost = oilCost;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        String json = postData(oilCost.toJson());

        int uochId = -1;
        try {
            // A non-numeric reply is caught here and leaves the id at -1, which the check below
            // treats as failure.
            uochId = Integer.parseInt(json); // uoch_id
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uochId > 0) { // uoch_id > 0
            oilCost.setRecordId(uochId);

            OilCostHistoryDao.addRecord(oilCost);

            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
