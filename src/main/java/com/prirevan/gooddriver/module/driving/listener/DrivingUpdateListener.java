/*
 * Single-method callback that hands implementers a DrivingRecorder on update.
 */
package com.prirevan.gooddriver.module.driving.listener;

import com.prirevan.gooddriver.module.driving.DrivingRecorder;

public interface DrivingUpdateListener {

    void onContextUpdate(DrivingRecorder drivingRecorder);
}
