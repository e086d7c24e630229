package com.prirevan.gooddriver;

/**
 * Locks the calibration guide while the box is asked to start the calibration.
 */
public class DeviceAdjustGuideStartingRunnable implements Runnable {
    private final VehicleDeviceAdjustGuideActivity activity;

    public DeviceAdjustGuideStartingRunnable(VehicleDeviceAdjustGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setConnectState(false, "正在启动校准\n请稍候");
    }
}
