/*
 * Searches violations for one city entry by posting the user id, city code and subscription id. It
 * then saves the returned violation and its records locally and returns the same city entry with
 * those records attached. A reply that parses to null gives a null status and saves nothing.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.ViolationOperation;
import com.prirevan.gooddriver.model.bean.TRAFFIC_VIOLATION_RECORD;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_VIOLATION_CITY;
import com.prirevan.gooddriver.session.JsonListParser;

import org.json.JSONObject;

public class SearchViolationTask extends ServiceTask {

    private USER_VEHICLE_VIOLATION_CITY violationCity;

    public SearchViolationTask(USER_VEHICLE_VIOLATION_CITY item) {
        super("TrafficViolationServices/SearchViolationWithHistory");
        this.violationCity = item;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject object = new JSONObject();
        object.put("U_ID", violationCity.getU_ID());
        object.put("DC_CODE", violationCity.getDC_CODE());
        object.put("UVV_ID", violationCity.getUVV_ID());

        String string = postData(object.toString());

        USER_VEHICLE_VIOLATION violation = JsonListParser.parseObject(string, USER_VEHICLE_VIOLATION.class);
        if (violation != null) {

            // Status 1 and the caller's user id overwrite whatever the reply carried before
            // updateVehicle saves it; DeleteViolationTask sets the same status to 0.
            violation.setUVV_STATUS(1);
            violation.setU_ID(violationCity.getU_ID());

            ViolationOperation.updateVehicle(violation);
            // Each record is stamped with the user and subscription ids from the city entry before
            // addRecords stores them under that entry; the list is iterated without a null check.
            for (TRAFFIC_VIOLATION_RECORD record : violation.getTRAFFIC_VIOLATION_RECORDs()) {
                record.setU_ID(violationCity.getU_ID());
                record.setUVV_ID(violationCity.getUVV_ID());
            }
            ViolationOperation.addRecords(violationCity, violation.getTRAFFIC_VIOLATION_RECORDs());

            // The caller's own city object is changed and returned as the parse result; no new
            // object is created.
            violationCity.setTRAFFIC_VIOLATION_RECORDs(violation.getTRAFFIC_VIOLATION_RECORDs());
            setParseResult(violationCity);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
