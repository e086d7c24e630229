package com.prirevan.gooddriver;

/**
 * Locks the calibration guide while the box is being connected.
 */
public class DeviceAdjustGuideConnectingRunnable implements Runnable {
    private final VehicleDeviceAdjustGuideActivity activity;

    public DeviceAdjustGuideConnectingRunnable(VehicleDeviceAdjustGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setConnectState(false, "正在连接优驾盒子\n请稍候");
    }
}
