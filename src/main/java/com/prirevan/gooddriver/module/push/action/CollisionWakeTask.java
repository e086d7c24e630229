/*
 * Reverse-geocodes a collision wake's point and writes the resulting address and poi into that
 * action.
 */
package com.prirevan.gooddriver.module.push.action;

import com.prirevan.gooddriver.calendar2.GeocodeResult2;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.capture.UserDevice.LocationRecord;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.RegeocodeTask;

class CollisionWakeTask extends RegeocodeTask {
    final CollisionWakeAction collisionWake;

    CollisionWakeTask(CollisionWakeAction collisionWake, ShiftedPoint point, boolean shouldNotify) {
        super(point, shouldNotify);
        this.collisionWake = collisionWake;
    }

    @Override
    protected void onTaskResult(HttpTask.TaskStatus status, Object result) {
        // Only a SUCCEED status touches the action; on any other status address and poi keep the
        // values parsed from the push. The result is cast to GeocodeResult2 and passed through a
        // LocationRecord to get the full address and poi.
        if (status == HttpTask.TaskStatus.SUCCEED) {
            GeocodeResult2 geocodeResult = (GeocodeResult2) result;
            LocationRecord record = new LocationRecord();
            record.fromGeocodeResult(geocodeResult);
            collisionWake.setAddress(record.getFullAddress());
            collisionWake.setPoi(record.getPoi());
        }
    }
}
