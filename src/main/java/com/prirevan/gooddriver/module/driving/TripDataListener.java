/*
 * Feeds the calculator from the fit stage: every PID item from onCommand goes to onDataReceived,
 * the fit stop stops the calculator, and start does nothing.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.module.driving.analyze.DrivingCalculator;
import com.prirevan.gooddriver.module.driving.analyze.DrivingFit;
import com.prirevan.gooddriver.obd.command.PidItem;

class TripDataListener implements DrivingFit.FitListener {
    final DrivingService service;
    final DrivingCalculator listener;

    TripDataListener(DrivingService service, DrivingCalculator listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCommand(PidItem item) {
        listener.onDataReceived(item);
    }

    @Override
    public void onStop() {
        // The fit run has filled its series to the drive's end: the calculator finishes.
        listener.stop();
    }
}
