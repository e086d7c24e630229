package com.prirevan.gooddriver;

import android.content.DialogInterface;

/**
 * Leaving the running acceleration test was confirmed: the test stops and the page closes.
 */
public class UploadConfirmCallback implements DialogInterface.OnClickListener {
    private final DrivingTestMainActivity activity;

    public UploadConfirmCallback(DrivingTestMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.performanceTester != null) {
            activity.performanceTester.disable();
        }
        activity.finish();
    }
}
