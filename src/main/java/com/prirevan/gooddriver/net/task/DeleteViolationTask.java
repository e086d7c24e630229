/*
 * Asks the server to delete a violation subscription. On a true reply it keeps the local row but
 * sets its status, and the status of every city entry, to 0, then saves through
 * ViolationOperation.addVehicle. A non-true reply returns null and changes nothing locally.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.ViolationOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION_CITY;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.tool.JsonHelper;

public class DeleteViolationTask extends ServiceTask {

    private USER_VEHICLE_VIOLATION violation = null;

    public DeleteViolationTask(USER_VEHICLE_VIOLATION violation) {
        super("TrafficViolationServices/DelUserVehicleViolation");
        this.violation = violation;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String json = JsonHelper.toJson(violation);
        String getData = postData(json);

        if (ApiResult.isTrue(getData)) {

            // Status 0 marks the entry as deleted instead of removing it; SearchViolationTask
            // writes 1 to the same field after a successful search.
            violation.setUVV_STATUS(0);
            // The city list is iterated without a null check, so the bean must carry a list, even
            // an empty one.
            for (USER_VEHICLE_VIOLATION_CITY c : violation.getUSER_VEHICLE_VIOLATION_CITYs())
                c.setUVVC_STATUS(0);
            ViolationOperation.addVehicle(violation);

            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
