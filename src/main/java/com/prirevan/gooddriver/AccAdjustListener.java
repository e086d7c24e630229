package com.prirevan.gooddriver;

import com.prirevan.gooddriver.driving.AccAdjustThread;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The box's sensor calibration: whether the car stands still, the slope angle, the end of the
 * level step (step 1 follows) and the result of the slope step (kept as the result and saved).
 */
public class AccAdjustListener implements AccAdjustThread.AdjustListener {
    private final VehicleDeviceAdjustActivity activity;

    public AccAdjustListener(VehicleDeviceAdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onParkedChanged(final boolean parked) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.parked = parked;
            }
        });
    }

    @Override
    public void onAngleChanged(final float angle) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.stepVAngleTextView.setText(StringUtils.formatNumber((double) angle) + "°");
            }
        });
    }

    @Override
    public void onHorizontalDone() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setStep(1);
            }
        });
    }

    @Override
    public void onSlopeDone(final String accAdjust) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.resultAction = accAdjust;
                activity.uploadAccAdjust(accAdjust);
            }
        });
    }

    @Override
    public void onAdjustFailed(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(message == null ? "校准失败" : message);
            }
        });
    }
}
