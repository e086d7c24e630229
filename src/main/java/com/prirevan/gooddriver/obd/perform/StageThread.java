/*
 * A thread whose run calls save on the given PerformDetectSave, so saving runs beside detection on
 * its own thread.
 */
package com.prirevan.gooddriver.obd.perform;

/**
 * 运行 PerformDetectSave 保存的线程
 */
class StageThread extends Thread {

    final VehiclePerformDetector controller;
    final PerformDetectSave worker;

    StageThread(VehiclePerformDetector controller, PerformDetectSave worker) {
        this.controller = controller;
        this.worker = worker;
    }

    @Override
    public void run() {
        worker.save();
    }

}
