package com.prirevan.gooddriver;

/**
 * Locks the firmware page while the box is being connected.
 */
public class DeviceUpdateConnectingRunnable implements Runnable {
    private final VehicleDeviceUpdateActivity activity;

    public DeviceUpdateConnectingRunnable(VehicleDeviceUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setUpdateState(false, "正在连接优驾盒子\n请稍候");
    }
}
