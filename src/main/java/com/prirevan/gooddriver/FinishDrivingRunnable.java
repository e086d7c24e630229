package com.prirevan.gooddriver;

/**
 * A driving update on the UI thread: the driving time and GPS icon of the host, then the values
 * of the page in front.
 */
public class FinishDrivingRunnable implements Runnable {
    private final DrivingMainTabActivity host;
    private final BaseDrivingActivity page;

    public FinishDrivingRunnable(DrivingMainTabActivity host, BaseDrivingActivity page) {
        this.host = host;
        this.page = page;
    }

    @Override
    public void run() {
        if (host.isFinishing()) {
            return;
        }
        DrivingMainTabActivity.refreshDrivingTime(host);
        DrivingMainTabActivity.refreshGpsStatus(host);
        if (page instanceof DrivingRouteActivity) {
            ((DrivingRouteActivity) page).refreshDrivingData();
        } else if (page instanceof DrivingVehicleActivity) {
            ((DrivingVehicleActivity) page).refreshValues();
        } else if (page instanceof DrivingHudMainActivity) {
            ((DrivingHudMainActivity) page).refreshData();
        } else if (page instanceof DrivingPortraitMainActivity) {
            ((DrivingPortraitMainActivity) page).refreshDrivingData();
        }
    }
}
