/*
 * Builds a DrivingShowTask.OilMonitor with the given average volume and relays its alarm codes as
 * onEvent and its code-value pairs as onValue to the owning task's drivingListener, if one is set.
 */
package com.prirevan.gooddriver.module.driving.analyze;

class ThresholdEventForwarder extends DrivingShowTask.OilMonitor {

    final DrivingShowTask engine;

    ThresholdEventForwarder(DrivingShowTask drivingShowTask, float averageVolume) {
        super(averageVolume);
        this.engine = drivingShowTask;
    }

    @Override
    protected void onAlarm(int code) {
        if (engine.drivingListener != null)
            engine.drivingListener.onEvent(code);
    }

    @Override
    protected void onAlarmValue(int code, float value) {
        if (engine.drivingListener != null)
            engine.drivingListener.onValue(code, value);
    }
}
