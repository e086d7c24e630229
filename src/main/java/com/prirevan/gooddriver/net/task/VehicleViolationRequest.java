/*
 * Downloads the traffic violation records for one vehicle by UV_ID, stores them through
 * ViolationOperation.addVehicles and returns the list. A null parse returns null without touching
 * storage.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.ViolationOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;

public class VehicleViolationRequest extends ServiceTask {

    public VehicleViolationRequest(int UV_ID) {
        super("TrafficViolationServices/GetUserVehicleViolcation/" + UV_ID);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = getData();

        ArrayList<USER_VEHICLE_VIOLATION> userVehicleViolations = JsonListParser.parseList(data, USER_VEHICLE_VIOLATION.class);
        // Any non-null list, even an empty one, is saved and reported as success.
        if (userVehicleViolations != null) {
            ViolationOperation.addVehicles(userVehicleViolations);
            setParseResult(userVehicleViolations);
            return TaskStatus.SUCCEED;
        }

        return null;
    }

}
