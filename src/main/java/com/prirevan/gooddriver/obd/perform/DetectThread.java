/*
 * A thread whose run calls detect on the given PerformDetectCal, so detection runs off the
 * caller's thread.
 */
package com.prirevan.gooddriver.obd.perform;

/**
 * 车辆检测 线程
 */
class DetectThread extends Thread {

    final VehiclePerformDetector controller;
    final PerformDetectCal runner;

    DetectThread(VehiclePerformDetector controller, PerformDetectCal runner) {
        this.controller = controller;
        this.runner = runner;
    }

    @Override
    public void run() {
        runner.detect();
    }

}
