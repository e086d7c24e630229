package com.prirevan.gooddriver;

/**
 * A Bluetooth connect to the box starts: the trouble-code clear page (or the vehicle scan page)
 * locks and shows that it is connecting.
 */
public class ConnectStartRunnable implements Runnable {
    private final DetectTroubleCodeClearActivity clearActivity;
    private final VehicleScanActivity scanActivity;

    public ConnectStartRunnable(DetectTroubleCodeClearActivity activity) {
        this.clearActivity = activity;
        this.scanActivity = null;
    }

    public ConnectStartRunnable(VehicleScanActivity activity) {
        this.clearActivity = null;
        this.scanActivity = activity;
    }

    @Override
    public void run() {
        if (clearActivity != null) {
            DetectTroubleCodeClearActivity.updateClearState(clearActivity, false, "正在连接优驾盒子\n请稍候");
        } else {
            scanActivity.setScanning(false, null);
        }
    }
}
