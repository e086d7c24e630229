package com.prirevan.gooddriver;

import android.view.View;

/**
 * Makes the "start driving to begin" hint blink (every half second) while the test waits.
 */
public class BlinkRunnable implements Runnable {
    private final DrivingTestMainActivity activity;

    public BlinkRunnable(DrivingTestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.waitLayout.getVisibility() != View.VISIBLE) {
            activity.showView.setVisibility(View.VISIBLE);
            return;
        }
        activity.showView.setVisibility(activity.showView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        activity.showView.postDelayed(this, 500);
    }
}
