/*
 * Callback contract for driving events and data events given as integer codes, and for recorder
 * updates.
 */
package com.prirevan.gooddriver.module.driving.listener;

import com.prirevan.gooddriver.module.driving.DrivingRecorder;

public interface DrivingEventListener {

    void onDrivingEvent(DrivingRecorder drivingContext, int event);

    void onDataEvent(int event);

    void onDrivingUpdate(DrivingRecorder drivingContext);

}
