/*
 * Adapts DrivingShowTask.MileageMonitor by passing each alarm code and value to the owning task's
 * drivingListener as onValue; nothing is sent while no listener is set.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import com.prirevan.gooddriver.module.driving.DrivingRecorder;

class FloatEventForwarder extends DrivingShowTask.MileageMonitor {

    final DrivingShowTask engine;

    FloatEventForwarder(DrivingShowTask drivingShowTask, DrivingRecorder drivingRecorder) {
        super(drivingRecorder);
        this.engine = drivingShowTask;
    }

    @Override
    protected void onAlarm(int code, float value) {
        if (engine.drivingListener != null)
            engine.drivingListener.onValue(code, value);
    }
}
