/*
 * Connects trip-calculation callbacks to the save and show tasks. Each calculated record increases
 * the save task's report count and wakes the show task, and the calculator's finish asks the show
 * task to stop. The record itself is not forwarded.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.module.driving.analyze.DrivingCalculator;
import com.prirevan.gooddriver.module.driving.analyze.DrivingSaveTask;
import com.prirevan.gooddriver.module.driving.analyze.DrivingShowTask;

/**
 * 行程计算的事件监听器
 */
class StateListener implements DrivingCalculator.CalcListener {
    final DrivingService service;
    final DrivingShowTask monitor;
    final DrivingSaveTask recorder;

    StateListener(DrivingService service, DrivingShowTask monitor,
                  DrivingSaveTask recorder) {
        this.service = service;
        this.monitor = monitor;
        this.recorder = recorder;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(DrivingRecorder data) {
        recorder.increaseReportCount();
        monitor.wakeUp();
    }

    @Override
    public void onFinish() {
        monitor.requestStop();
    }
}
