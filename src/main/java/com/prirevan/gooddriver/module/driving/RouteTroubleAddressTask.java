/*
 * Reverse-geocodes a trouble record's position and then submits the record through
 * AddRouteTroubleTask. The position and the bdPoint flag go to the RegeocodeTask constructor. On
 * success, the formatted address from the GeocodeResult2 is written into the record before
 * submission; on any other status the record goes out with whatever address it already held.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.calendar2.GeocodeResult2;
import com.prirevan.gooddriver.net.task.AddRouteTroubleTask;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.RegeocodeTask;

class RouteTroubleAddressTask extends RegeocodeTask {

    final DrivingRecorder.TroubleCodes owner;

    final VEHICLE_ROUTE_TROUBLE trouble;

    RouteTroubleAddressTask(DrivingRecorder.TroubleCodes owner, ShiftedPoint position, boolean bdPoint, VEHICLE_ROUTE_TROUBLE trouble) {
        super(position, bdPoint);
        this.owner = owner;
        this.trouble = trouble;
    }

    @Override
    protected void onTaskResult(HttpTask.TaskStatus status, Object result) {
        //逆地理编码成功则填入地址，然后无论成败都提交故障记录
        if (status == HttpTask.TaskStatus.SUCCEED) {
            GeocodeResult2 geocodeResult2 = (GeocodeResult2) result;
            trouble.setVRT_ADDRESS(geocodeResult2.getFormattedAddress());
        }
        new AddRouteTroubleTask(trouble).start();
    }
}
