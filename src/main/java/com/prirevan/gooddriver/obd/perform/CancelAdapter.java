/*
 * Lets PerformDetectSave check for cancellation through the detector's isCancel, and ignores its
 * start and stop notices.
 */
package com.prirevan.gooddriver.obd.perform;

import com.prirevan.gooddriver.obd.connect.VehicleChannel;

class CancelAdapter implements PerformDetectSave.SaveListener {

    final VehiclePerformDetector controller;

    CancelAdapter(VehiclePerformDetector controller) {
        this.controller = controller;
    }

    @Override
    public boolean isCancel() {
        return controller.isCancel();
    }

    @Override
    public void onStart(VehicleChannel channel) { }

    @Override
    public void onStop(VehicleChannel channel) { }

}
