package com.prirevan.gooddriver;

/**
 * Locks the firmware page while the firmware is written ("升级" or "回退").
 */
public class DeviceUpdateFlashingRunnable implements Runnable {
    private final VehicleDeviceUpdateActivity activity;
    private final String action;

    public DeviceUpdateFlashingRunnable(VehicleDeviceUpdateActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        activity.setUpdateState(false, "正在" + action + "固件\n请勿断开优驾盒子");
    }
}
