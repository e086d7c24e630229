/*
 * Adapts DrivingShowTask.AlertMonitor to the owning task's drivingListener, turning item alarms
 * into onItemAlarm, bare codes into onEvent and coded values into onValue. The listener is read on
 * every callback, so one set later still receives alarms, while alarms raised with no listener are
 * dropped.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.setting.vehicle.DashboardSetting;

class SampleEventForwarder extends DrivingShowTask.AlertMonitor {

    final DrivingShowTask engine;

    SampleEventForwarder(DrivingShowTask drivingShowTask, DrivingRecorder drivingRecorder) {
        super(drivingRecorder);
        this.engine = drivingShowTask;
    }

    @Override
    protected void onItemAlarm(DashboardSetting.DashboardItem item) {
        if (engine.drivingListener != null)
            engine.drivingListener.onItemAlarm(item);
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
