package com.prirevan.gooddriver;

import android.view.View;

import com.prirevan.gooddriver.driving.VehicleTestSendThread;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.util.StringUtils;

/**
 * The acceleration test: while waiting the engine speed and coolant temperature show; while a run
 * lasts its time, speed and distance show; a finished run shows its results; the end of the test
 * closes the page.
 */
public class DrivingTestListener implements VehicleTestSendThread.TestListener {
    private final DrivingTestMainActivity activity;

    public DrivingTestListener(DrivingTestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWaiting(final int rpm, final int ect) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.rpmView.setText(String.valueOf(rpm));
                activity.ectView.setText(String.valueOf(ect));
            }
        });
    }

    @Override
    public void onTestStart() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.waitLayout.setVisibility(View.GONE);
                activity.drivingLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onTestUpdate(final float seconds, final float speed, final float distance) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.timeView.setText(StringUtils.formatDecimal(seconds));
                activity.vssView.setText(String.valueOf(Math.round(speed)));
                activity.distanceView.setText(String.valueOf(Math.round(distance)));
            }
        });
    }

    @Override
    public void onTestFinish(final USER_VEHICLE_PERFORM perform) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (perform != null) {
                    activity.showPerformance(perform);
                }
                activity.drivingLayout.setVisibility(View.GONE);
                activity.waitLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onTestStop() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
