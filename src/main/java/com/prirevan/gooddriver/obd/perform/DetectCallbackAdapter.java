/*
 * Connects the detection calculator to the detector and the saver. It forwards each record to the
 * detector's listener when one is set, passes every sample to the save worker, and stops or
 * cancels that worker when detection stops or sends event 1.
 */
package com.prirevan.gooddriver.obd.perform;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.obd.command.PidItem;
import com.prirevan.gooddriver.obd.connect.VehicleChannel;

/**
 * 车辆检测回调
 */
class DetectCallbackAdapter implements PerformDetectCal.CalListener {

    final VehiclePerformDetector controller;
    final PerformDetectSave worker;

    DetectCallbackAdapter(VehiclePerformDetector controller, PerformDetectSave worker) {
        this.controller = controller;
        this.worker = worker;
    }


    @Override
    public void onRecord(int state, float speed, float radian,
                               USER_VEHICLE_PERFORM vehiclePerform) {

        // The detector's listener is optional, so updates are dropped when it is null.
        if (controller.listener != null) {
            controller.listener.onDetectUpdate(state, speed, radian, vehiclePerform);
        }
    }

    @Override
    public void onSample(PidItem item) {
        // Every sample goes to the saver, which gathers them while detection runs.
        worker.addData(item);
    }

    @Override
    public boolean isCancel() {
        return controller.isCancel();
    }

    @Override
    public void onStart(VehicleChannel channel) { }

    @Override
    public void onStop(VehicleChannel channel) {
        //检测完毕需要通知Save 结束
        worker.stop();
    }

    @Override
    public void onEvent(int eventId) {
        // Only event id 1 cancels the saver, and every other id is ignored.
        if (eventId == 1) {
            worker.cancel();
        }
    }

}
