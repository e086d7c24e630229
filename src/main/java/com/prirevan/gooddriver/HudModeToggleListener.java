package com.prirevan.gooddriver;

import android.view.View;

/**
 * A tap on a HUD page switches between the plain view (mode 0) and the tool bar (mode 1); in the
 * edit mode (2) taps do nothing here.
 */
public class HudModeToggleListener implements View.OnClickListener {
    private final DrivingHudMainActivity activity;

    public HudModeToggleListener(DrivingHudMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mode == 0) {
            DrivingHudMainActivity.switchMode(activity, 1);
        } else if (activity.mode == 1) {
            DrivingHudMainActivity.switchMode(activity, 0);
        }
    }
}
