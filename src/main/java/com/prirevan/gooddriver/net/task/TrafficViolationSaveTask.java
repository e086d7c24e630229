/*
 * Saves a vehicle violation record to the server. It uses the update endpoint when the violation
 * already has a UVV_ID above 0 and the add endpoint otherwise, then stores the record locally on
 * success.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.ViolationOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION_CITY;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.tool.JsonHelper;

import java.util.List;

public class TrafficViolationSaveTask extends ServiceTask {

    private USER_VEHICLE_VIOLATION violation = null;

    public TrafficViolationSaveTask(USER_VEHICLE_VIOLATION violation) {
        super(violation.getUVV_ID() > 0 ?
                "TrafficViolationServices/UpdUserVehicleViolation" :
                "TrafficViolationServices/AddUserVehicleViolation");
        this.violation = violation;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        List<USER_VEHICLE_VIOLATION_CITY> citys = violation.getUSER_VEHICLE_VIOLATION_CITYs();
        // The city codes are joined with commas, so codes A, B and C become "A,B,C". An empty city
        // list leaves UVV_CITYs null instead of an empty string.
        StringBuilder vvCity = null;
        for (USER_VEHICLE_VIOLATION_CITY city : citys) {
            if (vvCity == null) {
                vvCity = new StringBuilder();
            } else {
                vvCity.append(",");
            }
            vvCity.append(city.getDC_CODE());
        }
        violation.setUVV_CITYs(vvCity == null ? null : new String(vvCity));

        String json = JsonHelper.toJson(violation);
        String result = postData(json);

        // An update only needs a true result. An add needs a positive integer id in the reply,
        // which is written into UVV_ID before the local save.
        if (violation.getUVV_ID() > 0) {
            if (!ApiResult.isTrue(result)) {
                return null;
            }
        } else {
            int id = 0;
            try {
                id = Integer.parseInt(result);
            } catch (Exception ignored) {
            }
            if (id <= 0) {
                return null;
            }
            violation.setUVV_ID(id);
        }
        ViolationOperation.addVehicle(violation);
        return TaskStatus.SUCCEED;
    }

}
