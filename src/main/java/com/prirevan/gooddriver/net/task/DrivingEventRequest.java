/*
 * Posts one VehicleEvent as JSON to the driving-event endpoint and reports success only when
 * ApiResult.isTrue accepts the reply; otherwise it returns null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.VehicleEvent;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.net.callback.ApiResult;

public class DrivingEventRequest extends ServiceTask {

    private VehicleEvent event = null;

    public DrivingEventRequest(VehicleEvent event) {
        super("UserServices/AddDrivingEvent");

        this.event = event;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // The event is taken from the constructor without a check, so a null event throws here.
        String data = postData(event.toJson());
        if (ApiResult.isTrue(data)) {
            return TaskStatus.SUCCEED;
        }

        return null;
    }

}
