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
        // A new fit run stops the calculator first. Items are then passed to it one at a time.
        listener.stop();
    }

    @Override
    public void onCommand(PidItem item) {
        listener.onDataReceived(item);
    }

    @Override
    public void onStop() {
    }
}
